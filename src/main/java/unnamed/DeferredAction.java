package unnamed;

import javax.microedition.lcdui.AlertType;

/**
 * Runnable that forwards a queued event to the browser page
 */
final class DeferredAction implements Runnable
{
    private final BrowserPage browser;
    private int action, arg1, arg2;
    
    /**
     * Holds one pending input event, given as an action code and two integers, and replays it on
     * the browser page when run. Action 1 sends a key from arg1, action 3 a drag using only arg2,
     * and actions 4 and 5 a pointer press or release at arg1, arg2. Any other code does nothing.
     * Every error escaping the handlers shows an alert and ends the application.
     */
    public DeferredAction(BrowserPage browser, int action,
                          int arg1, int arg2)
    {
        this.browser = browser;
        this.action = action;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    
    public final void run()
    {
        try
        {
            // Code 2 and unknown codes fall through with no call and no error.
            switch (this.action)
            {
            case 1:
                this.browser.processKeyEvent(this.arg1);
                break;
            case 3:
                this.browser.processPointerDrag(this.arg2);
                break;
            case 4:
                this.browser.processPointerPress(this.arg1, this.arg2);
                break;
            case 5:
                this.browser.processPointerRelease(this.arg1, this.arg2);
                break;
            }
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError is caught ahead of Throwable so it gets its own message; both paths
            // alert first and then exit.
            e.printStackTrace();
            AlertManager.getInstance().showAlert(
                    "Error", "Out of memory. The program will now exit.",
                    AlertType.ERROR, this.browser);
            BrowserPage.exitApp();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            AlertManager.getInstance().showAlert(
                    "Error", "An error was encountered that prevents further operation of the application. The program will now exit.",
                    AlertType.ERROR, this.browser);
            BrowserPage.exitApp();
        }
    }
}
