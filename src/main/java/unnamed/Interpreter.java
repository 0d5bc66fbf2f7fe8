package unnamed;

import java.util.Vector;

/**
 * The page's runtime: its compiled script functions (ActionScript, then ScriptCommands, then
 * ArrayHelper, chosen by id), the names they are bound to, and the page's global variables.
 */
public class Interpreter extends ScriptRuntime
{
    // The constants under the names the compiled functions use.
    public final ScriptValue TRUE = trueValue;
    public final ScriptValue FALSE = falseValue;
    public final ScriptValue NULL = nullValue;
    public final ScriptValue UNDEFINED = errorResult;
    public final ScriptValue TRUE_VALUE = trueValue;
    public final ScriptValue FALSE_VALUE = falseValue;
    public final ScriptValue NULL_VALUE = nullValue;

    // Parameter lists for bindArguments.
    public static final String[] NO_PARAMS = {};
    public static final String[] EVENT_ARGS = { "e" };
    public static final String[] PARAMS_EVENT = EVENT_ARGS;
    public static final String[] PAGE_SET_ARGS = { "page" };
    public static final String[] JSON_ARGS = { "jsontext" };
    public static final String[] DATE_ARGS = { "datestr" };
    public static final String[] PAGE_ARGS = { "pageid", "track" };
    public static final String[] TWEET_ARGS = { "tweetidx" };
    public static final String[] URL_ARGS = { "data" };
    public static final String[] LINK_ARGS = { "url" };
    public static final String[] LIST_ARGS = { "jsonTwits" };
    public static final String[] PARAMS_JSON_TWITS = LIST_ARGS;
    public static final String[] FORMAT_TIME_PARAMS = { "adate" };
    public static final String[] PARAMS_DISABLE = { "disable" };
    public static final String[] PARAMS_DISABLE_CLOSEID = { "disable", "closeid" };
    public static final String[] PARAMS_DMID = { "dmid" };
    /** menuFocus(gotit, first): every caller passes whether focus was gained, then first or last. */
    public static final String[] PARAMS_FIRST_GOTIT = { "gotit", "first" };
    public static final String[] PARAMS_KEY_PRESSED = { "keyPressed" };
    public static final String[] PARAMS_MESSAGE = { "message" };
    public static final String[] PARAMS_UID_MAXID = { "uid", "maxid" };
    public static final String[] PARAMS_MAXID = { "maxid" };

    /** The class behind a soft key made with new SoftKey(label, action). */
    public static Class SOFT_KEY_CLASS = SoftKey.class;

    /** Second and third parts of the function dispatch. */
    final ScriptCommands actionTable;
    final ArrayHelper fallback;

    /** The page's named script functions and their ids. */
    private static final String[] FUNCTION_NAMES = {
        "showSettings", "saveTwitterCreds", "verifyTwitter", "verifyHandler", "hideMenu",
        "toggleMenu", "toggleNonMenuElements", "menuFocus", "keyDivert", "closeMessage",
        "disableClickables", "showResponse", "setStatusText", "updateTweets", "nextTweets",
        "abortFeed", "timelineHandler", "userLookup", "followUser", "followUserHandler", "updateDM",
        "nextDM", "dmHandler", "showJSONDMs", "setCurrentDM", "updateDMMenus", "dmreply",
        "gotosenddm", "sendUpdate", "sendDM", "updateHandler", "updatecount", "showJSONTwits",
        "nofocus", "setCurrentTwit", "updateTwitMenus", "parseUrls", "gotoUrl", "sendTweet", "reply",
        "retweet", "listlinks", "closelinks", "realSetPage", "setPage", "goBack", "postPaintScroll",
        "doExit", "hideTweets", "getJSONError", "getLocalDate", "getCurrentTimeFormat",
        // the page's event handlers
        "body_onload", "u1_input5_onclick", "u1_textarea1_onchange", "u1_input6_onclick",
        "u1_input8_onclick", "u1_input9_onclick", "u1_input10_onclick", "u1_input11_onclick",
        "u1_textarea2_onchange", "u1_input13_onclick", "u1_input14_onclick", "u1_input14_onfocus",
        "u1_input15_onclick", "u1_input15_onfocus", "u1_input15_onblur", "u1_input16_onclick",
        "u1_input17_onclick", "u1_input18_onclick", "u1_input19_onclick", "u1_input20_onclick",
        "u1_input21_onclick", "u1_input22_onclick", "u1_input22_onfocus", "u1_input22_onblur",
        "key0_onclick", "menu0_onclick", "menu1_onclick", "menu2_onclick", "menu3_onclick",
        "menu4_onclick", "menu5_onclick", "menu6_onclick", "menu7_onclick", "menu8_onclick" };
    private static final int[] FUNCTION_IDS = {
        936, 938, 939, 940, 941,
        942, 943, 944, 945, 946,
        947, 948, 950, 951, 952,
        953, 954, 955, 956, 957, 958,
        959, 961, 962, 965, 966, 975,
        976, 977, 978, 979, 980, 981,
        984, 985, 986, 997, 998, 999, 1000,
        1001, 1002, 1006, 1007, 1010, 1011, 1013,
        1014, 1015, 1016, 1017, 1018,
        1019, 1020, 1021, 1022,
        1023, 1024, 1025, 1026,
        1027, 1028, 1029, 1030,
        1031, 1032, 1033, 1034,
        1035, 1036, 1037, 1038,
        1039, 1040, 1041, 1042,
        1043, 1044, 1045, 1046, 1047,
        1048, 1049, 1050, 1051, 1052 };

    protected Interpreter(String[] sections, DocumentHandler handler)
    {
        super(handler);
        actionTable = new ScriptCommands(this);
        fallback = new ArrayHelper(this);
    }

    public static Interpreter create(String[] sections, DocumentHandler handler)
    {
        return new Interpreter(sections, handler);
    }

    /**
     * Runs one part of the page's script. null: the declarations, binding every function name
     * (functions exist before any statement runs). "s1": the statements that give the globals
     * their first values. The later sections hold only function declarations.
     */
    public void runSection(String section)
    {
        if (section == null)
        {
            for (int i = 0; i < FUNCTION_NAMES.length; i++)
                setGlobal(FUNCTION_NAMES[i], new ScriptValue(this,
                    new ActionScript(this, FUNCTION_NAMES[i], FUNCTION_IDS[i], scopeChain)));
        }
        else if (section.equals("s1"))
        {
            initGlobals();
        }
    }

    /** The page's global variables, as its script first sets them. */
    private void initGlobals()
    {
        ScriptValue focusMap = getGlobal("Object").construct(null);
        focusMap.property("settingsdiv").setString("twitid");
        focusMap.property("tweetdiv").setString("update");
        focusMap.property("searchdiv").setString("userid");
        focusMap.property("dmdiv").setString("DM0");
        focusMap.property("senddmdiv").setString("dmuserid");
        setGlobal("focusMap", focusMap);
        setGlobal("backpage", getGlobal("Array").construct(null));
        // Matches the links in a tweet; g so exec walks through them one by one.
        Vector regexArgs = new Vector();
        regexArgs.addElement(new ScriptValue(this, "(https?|ftp)://[^\\s<>\"']+"));
        regexArgs.addElement(new ScriptValue(this, "g"));
        setGlobal("urlRegex", getGlobal("RegExp").construct(regexArgs));
        setGlobal("xmlhttp", NULL);
        setGlobal("numtwits", new ScriptValue(this, "10"));
        setGlobal("replyin", FALSE);
        setGlobal("lastsearchuser", FALSE);
        setGlobal("lasttweetidx", new ScriptValue(this, -1L));
        setGlobal("lastdmidx", new ScriptValue(this, -1L));
        String[] nulls = { "lastpageid", "lastelid", "globalTwits", "globalDMs", "curselstatus",
            "curseldm", "lasttweetid", "lastdmid" };
        for (int i = 0; i < nulls.length; i++)
            setGlobal(nulls[i], NULL);
        String[] flags = { "onfirstMenu", "onlastMenu", "onfirstLink", "onlastLink" };
        for (int i = 0; i < flags.length; i++)
            setGlobal(flags[i], FALSE);
    }
}
