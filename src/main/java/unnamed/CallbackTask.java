package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * CallbackTask – công việc chạy qua EventDispatcher để gọi hàm callback JS
 * với kết quả của một yêu cầu, rồi vẽ lại màn hình.
 */
public final class CallbackTask implements Runnable
{
    /** Context JavaScript dùng để tạo các giá trị */
    private ScriptRuntime context;

    /** Binding của hàm sẽ được gọi khi chạy (có thể null) */
    private ConstructorBinding callback;

    /** ScriptValue đại diện cho kết quả của yêu cầu */
    private ScriptValue resultValue;

    /** Mã trạng thái HTTP của phản hồi */
    private int statusCode;

    /** Nội dung phản hồi (chuỗi) */
    private String statusText;

    /** Danh sách các đối số bổ sung sẽ truyền vào hàm callback */
    private Vector extraArgs = new Vector();

    public CallbackTask(ScriptRuntime ctx, ScriptValue res, ConstructorBinding cb)
    {
        this.context = ctx;
        this.resultValue = res;
        this.callback = cb;
    }

    // ------------------------------------------------------------------------
    // Vòng đời Runnable
    // ------------------------------------------------------------------------
    public final void run()
    {
        // Without a callback nothing is invoked and no repaint is requested.
        if (callback == null) return;

        // Arguments are passed as the request id, status code and status text, then the extra
        // arguments in the order they were added.
        Vector callbackArgs = new Vector();
        callbackArgs.addElement(resultValue);

        ScriptValue statusCodeVal = new ScriptValue(context, statusCode);
        callbackArgs.addElement(statusCodeVal);

        // A missing status text is passed as errorResult, so argument positions never shift.
        callbackArgs.addElement(statusText == null ?
            context.errorResult :
            new ScriptValue(context, statusText));

        int index = 0, size = extraArgs.size();
        while (index < size)
        {
            callbackArgs.addElement(extraArgs.elementAt(index++));
        }

        // 1. Gọi hàm callback
        callback.invokeWith(null, null, callbackArgs);
        // 2. Vẽ lại màn hình
        ((Canvas) Navigator.getInstance()
            .getCanvas())
            .repaint();
    }

    // ------------------------------------------------------------------------
    // API công khai cho các lớp khác
    // ------------------------------------------------------------------------
    /** Thêm một chuỗi bổ sung vào đối số callback */
    public final void addArgument(String s)
    {
        // A null string becomes errorResult rather than being dropped, so argument positions stay
        // fixed.
        extraArgs.addElement(
            s == null ? context.errorResult : new ScriptValue(context, s));
    }

    public final void setStatusCode(int sc)
    {
        this.statusCode = sc;
    }

    public final void setStatusText(String st)
    {
        this.statusText = st;
    }
}
