package unnamed;
class TimelineTestDump {
    static void dump(String w) throws Exception
    {
        System.out.println("== " + w + " page=" + PageDriver.global("lastpageid") + " focused=" + (PageDriver.focused() == null ? null : PageDriver.focused().getId())
            + " current=" + PageDriver.display.getCurrent() + " cmds=" + PageDriver.commands()+ " update=" + PageDriver.property("update", "value") + " cur=" + PageDriver.runtime().getGlobal("curselstatus").asString());
    }
}
