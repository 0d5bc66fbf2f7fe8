/*
 * Runs the compiled script functions of a Twitter client page. dispatch switches on a numeric id,
 * hands ids it does not handle to dispatchRest, and dispatchRest passes the rest to
 * interpreter.fallback. A case first binds the call's arguments into the hidden scope, then reads
 * and writes script variables such as document, window, xmlhttp, globalTwits, curselstatus,
 * lastpageid and backpage through that scope, so cases share state only through it. Several cases
 * install other ids as DOM or menu event handlers by wrapping them in ActionScript objects bound
 * to the same hidden scope, which is how later events come back into this switch. Script errors
 * raised as ScriptError are caught inside the case that threw them and shown through showResponse,
 * except in 997 and 1017, which keep their own result instead.
 */
package unnamed;

import java.util.Vector;

/**
 * Compiled script functions, dispatched by numeric id.
 */
public class ScriptCommands {

    /**
     * Supplies the constants UNDEFINED, NULL_VALUE, TRUE_VALUE and FALSE_VALUE and the compare,
     * add, arithmetic and increment operations the cases use; it is the only instance state, so
     * dispatch itself keeps nothing between calls and all script state lives in the scopes passed
     * in.
     */
    private Interpreter interpreter;

    /**
     * Binds the commands to one interpreter; every ScriptValue, ChainedVector and ActionScript
     * built in the cases is created against this instance.
     */
    ScriptCommands(Interpreter interp) {
        super();
        interpreter = interp;
    }

    /**
     * Invokes the function specified by id. Ids not handled here are passed
     * on to {@link #dispatchRest}.
     * compare() and arithmetic() take the operator as a token code
     * (12 ==, 13 !=, 14 &lt;, 16 &gt;, 45 ===, 46 !==, 22 -, 23 *).
     * @return the return value of the function
     */
    public final ScriptValue dispatch(final String methodName,
            final int id, final ScriptScope hidden,
            final ScriptScope outer, final CallContext context,
            final Vector methodArguments) {
        // Cases that end with break return this UNDEFINED; only 982, 983, 984, 985, 997 and 1007
        // return a value directly, and default replaces it with dispatchRest's result.
        ScriptValue retval = interpreter.UNDEFINED;

        // Ids 967 through 1007 are handled in this switch; any other id, lower or higher, reaches
        // dispatchRest through default.
        switch (id) {
            case 967: {
                // The null name list is used where the function reads no named parameters; dmreply
                // is then called with a null Vector, so it gets no arguments.
                hidden.bindArguments(null, methodArguments);
                hidden.get("dmreply").invoke((Vector) null);
                break;
            }
            case 968: {
                // EVENT_ARGS is the name list used by event handlers; the hidden.get("e") on the
                // next line reads the event bound by this call, so the binding has to come first.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Passes the id of the element that raised the event; the link elements built in
                // 986 and 1002 carry ids made of "TURL_" followed by the url.
                hidden.get("gotoUrl").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("e").toObject().member("target").toObject().member("id")));
                break;
            }
            case 969: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // The same TRUE, TRUE call is what 990, 993 and 1008 run, and those are installed
                // as onfocus handlers; the FALSE, TRUE call in 970 matches the onblur handlers.
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.TRUE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 970: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Blur counterpart of 969; only the first argument differs.
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.FALSE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 971: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Same call as 967, but with the event argument list bound.
                hidden.get("dmreply").invoke((Vector) null);
                break;
            }
            case 972: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Repeats 969 under another id.
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.TRUE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 973: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.FALSE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 974: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("gotoUrl").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("e").toObject().member("target").toObject().member("id")));
                break;
            }
            // Opens the reply form for the direct message held in curseldm.
            case 975:
                hidden.bindArguments(null, methodArguments);
                // toggleMenu runs before the check, so the menu is toggled even when curseldm is
                // gone and only the error message follows.
                try {
                    hidden.get("toggleMenu").invoke((Vector) null);
                    // An == comparison with NULL_VALUE; the ScriptError jumps to the catch below,
                    // skipping every form update that follows.
                    if (interpreter.compare(hidden.get("curseldm"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter,
                                new ScriptValue(interpreter, "Sorry, that Direct Message is no longer available"));
                    }
                    // Prefills the recipient field with the sender's screen_name, then copies the
                    // original text and shows the originaldm box, so the reply form opens with the
                    // quoted message visible.
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "dmuserid")))
                            .toObject().property("value")
                            .assign(hidden.get("curseldm").toObject().member("sender").toObject().member("screen_name"));
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaldmtext")))
                            .toObject().property("textContent").assign(hidden.get("curseldm").toObject().member("text"));
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaldm")))
                            .toObject().member("style").toObject().property("display").assign("block");
                    // The page switch comes last, after the form is filled, so senddmdiv opens
                    // already showing the recipient and the quoted text.
                    hidden.get("setPage").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "senddmdiv")));
                } catch (ScriptError err) {
                    // The catch scope is a child of hidden that declares e as the thrown script
                    // value, as a script catch clause would; showResponse then displays it, so the
                    // error stops here and dispatch still returns UNDEFINED.
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            // Starts a fresh direct message: clears the recipient, hides the quoted original and
            // opens senddmdiv, the same page 975 uses.
            case 976:
                hidden.bindArguments(null, methodArguments);
                try {
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "dmuserid")))
                            .toObject().property("value").assign("");
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaldm")))
                            .toObject().member("style").toObject().property("display").assign("none");
                    hidden.get("setPage").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "senddmdiv")));
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 977:
                hidden.bindArguments(null, methodArguments);
                try {
                    // Strict equality, so only a twitid that is exactly UNDEFINED is refused; this
                    // runs before anything is read from the page.
                    if (interpreter.compare(hidden.get("twitid"), interpreter.UNDEFINED, 45).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter,
                                new ScriptValue(interpreter, "You must have a valid twitter id to set a status"));
                    }
                    hidden.declareValue("status", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "update")))
                            .toObject().member("value"));
                    // Refuses a status that equals null or has length 0 before any request is
                    // built; the script-level OR is wrapped in a ScriptValue and then turned back
                    // into a Java boolean.
                    if (new ScriptValue(interpreter,
                            interpreter.compare(hidden.get("status"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()
                            || interpreter.compare(hidden.get("status").toObject().member("length"),
                                    new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "You have not entered anything."));
                    }
                    // A greater-than test, so 140 characters pass and 141 are refused; 980 counts
                    // down from the same 140.
                    if (interpreter.compare(hidden.get("status").toObject().member("length"),
                            new ScriptValue(interpreter, 140L), 16).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "Your tweet is too long!"));
                    }
                    // One request object is reused for every send: it is built from
                    // CMXMLHttpRequest on first use, and otherwise abort is called so a pending
                    // request is dropped before the object is reopened.
                    if (interpreter.compare(hidden.get("xmlhttp"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        hidden.assignValue("xmlhttp", hidden.get("CMXMLHttpRequest").constructObject(null));
                    } else {
                        hidden.get("xmlhttp").toObject().member("abort").invoke((Vector) null);
                    }
                    // The handler is attached before open and send, so it sees every state change
                    // of this request.
                    hidden.get("xmlhttp").toObject().property("onreadystatechange").assign(hidden.get("updateHandler"));
                    // Opens a POST to the status update endpoint, passing twitid and twitpwd as
                    // the two arguments after the URL.
                    hidden.get("xmlhttp").toObject().member("open").invoke(new ChainedVector(interpreter, 4)
                            .appendElementChained(new ScriptValue(interpreter, "POST"))
                            .appendElementChained(new ScriptValue(interpreter, "https://twitter.com/statuses/update.json"))
                            .appendElementChained(hidden.get("twitid")).appendElementChained(hidden.get("twitpwd")));
                    // Per the XMLHttpRequest standard a header can only be set after open; this
                    // one marks the body as form data.
                    hidden.get("xmlhttp").toObject().member("setRequestHeader").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(new ScriptValue(interpreter, "Content-Type"))
                            .appendElementChained(new ScriptValue(interpreter, "application/x-www-form-urlencoded")));
                    // The body is "status=" plus the escaped text; a status of "hi there" is sent
                    // as "status=hi%20there", since escape turns a space into %20.
                    hidden.get("xmlhttp").toObject().member("send").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(interpreter.add(new ScriptValue(interpreter, "status="),
                                    hidden.get("escape").invoke(new ChainedVector(interpreter, 1)
                                            .appendElementChained(hidden.get("status"))))));
                    // The status line only reports that the send started; the outcome is reported
                    // later by the readystatechange handler.
                    hidden.get("setStatusText").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "Sending update to twitter...")));
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 978:
                // Sends a direct message with the same guards, request reuse and handler as 977,
                // taking the text from the send field and adding a recipient check.
                hidden.bindArguments(null, methodArguments);
                try {
                    if (interpreter.compare(hidden.get("twitid"), interpreter.UNDEFINED, 45).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter,
                                new ScriptValue(interpreter, "You must have a valid twitter id to set a status"));
                    }
                    hidden.declareValue("status", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "send")))
                            .toObject().member("value"));
                    if (new ScriptValue(interpreter,
                            interpreter.compare(hidden.get("status"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()
                            || interpreter.compare(hidden.get("status").toObject().member("length"),
                                    new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "You have not entered anything."));
                    }
                    if (interpreter.compare(hidden.get("status").toObject().member("length"),
                            new ScriptValue(interpreter, 140L), 16).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "Your tweet is too long!"));
                    }
                    // user is the recipient typed into dmuserid; its null or empty check runs
                    // after the text checks, so an empty text is reported first.
                    hidden.declareValue("user", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "dmuserid")))
                            .toObject().member("value"));
                    if (new ScriptValue(interpreter,
                            interpreter.compare(hidden.get("user"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()
                            || interpreter.compare(hidden.get("user").toObject().member("length"),
                                    new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter,
                                new ScriptValue(interpreter, "You have not entered a user id to send to."));
                    }
                    if (interpreter.compare(hidden.get("xmlhttp"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        hidden.assignValue("xmlhttp", hidden.get("CMXMLHttpRequest").constructObject(null));
                    } else {
                        hidden.get("xmlhttp").toObject().member("abort").invoke((Vector) null);
                    }
                    hidden.get("xmlhttp").toObject().property("onreadystatechange").assign(hidden.get("updateHandler"));
                    // Posts to the direct message endpoint with the same twitid and twitpwd
                    // arguments as 977.
                    hidden.get("xmlhttp").toObject().member("open").invoke(new ChainedVector(interpreter, 4)
                            .appendElementChained(new ScriptValue(interpreter, "POST"))
                            .appendElementChained(new ScriptValue(interpreter, "https://twitter.com/direct_messages/new.json"))
                            .appendElementChained(hidden.get("twitid")).appendElementChained(hidden.get("twitpwd")));
                    // Builds "text=" + escape(status) + "&user=" + escape(user); text "hi" and
                    // user "abc" give "text=hi&user=abc". Each value is escaped on its own, so an
                    // & inside the text becomes %26 and cannot start a new field.
                    hidden.get("xmlhttp").toObject().member("send").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(interpreter.add(interpreter.add(interpreter.add(
                                    new ScriptValue(interpreter, "text="),
                                    hidden.get("escape").invoke(new ChainedVector(interpreter, 1)
                                            .appendElementChained(hidden.get("status")))),
                                    new ScriptValue(interpreter, "&user=")),
                                    hidden.get("escape").invoke(new ChainedVector(interpreter, 1)
                                            .appendElementChained(hidden.get("user"))))));
                    // Shows, for user abc, "Sending message to abc..." using the raw, unescaped
                    // user value.
                    hidden.get("setStatusText").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(interpreter.add(interpreter.add(
                                    new ScriptValue(interpreter, "Sending message to "), hidden.get("user")),
                                    new ScriptValue(interpreter, "..."))));
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 979:
                hidden.bindArguments(null, methodArguments);
                // Nothing happens until readyState equals 4, the XMLHttpRequest done state;
                // earlier state changes fall through to break and return UNDEFINED.
                if (interpreter.compare(hidden.get("xmlhttp").toObject().member("readyState"),
                        new ScriptValue(interpreter, 4L), 12).toBoolean().isTrue()) {
                    // Without an available native menu holder, the right soft key is cleared once
                    // the request has finished.
                    if (interpreter.compare(hidden.get("window").toObject().member("menuHolder").toObject()
                            .member("available"), interpreter.FALSE_VALUE, 12).toBoolean().isTrue()) {
                        hidden.get("window").toObject().member("softKeyBar").toObject()
                                .property("rightSoftKey").assign(interpreter.NULL_VALUE);
                    }
                    try {
                        // dm records whether the request came from the direct message page by
                        // comparing lastpageid with "senddmdiv"; here it only picks the wording of
                        // the success message.
                        hidden.declareValue("dm", interpreter.compare(hidden.get("lastpageid"),
                                new ScriptValue(interpreter, "senddmdiv"), 12));
                        hidden.declareValue("status", hidden.get("xmlhttp").toObject().member("status"));
                        // HTTP 200 counts as success: the result is reported and both text fields
                        // are emptied.
                        if (interpreter.compare(hidden.get("status"), new ScriptValue(interpreter, 200L), 12)
                                .toBoolean().isTrue()) {
                            hidden.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                                    .appendElementChained(hidden.get("dm").toBoolean().isTrue()
                                            ? new ScriptValue(interpreter, "Message successfully sent")
                                            : new ScriptValue(interpreter, "Update successfully sent")));
                            hidden.get("document").toObject().member("getElementById")
                                    .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "update")))
                                    .toObject().property("value").assign("");
                            hidden.get("document").toObject().member("getElementById")
                                    .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "send")))
                                    .toObject().property("value").assign("");
                            // This break leaves the whole switch, not just the if, so the error
                            // checks below and the catch are skipped on success.
                            break;
                        }
                        // The remaining checks go from specific to general: 204, then 401 or 404,
                        // then an error from the JSON body, then the status text; the last step
                        // throws unconditionally, so the catch always shows exactly one message.
                        if (interpreter.compare(hidden.get("status"), new ScriptValue(interpreter, 204L), 12)
                                .toBoolean().isTrue()) {
                            throw new ScriptError(interpreter, new ScriptValue(interpreter, "Request has been cancelled"));
                        }
                        if (new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("status"), new ScriptValue(interpreter, 401L), 12).toBoolean().isTrue()
                                || interpreter.compare(hidden.get("status"), new ScriptValue(interpreter, 404L), 12).toBoolean().isTrue())
                                .toBoolean().isTrue()) {
                            throw new ScriptError(interpreter,
                                    new ScriptValue(interpreter, "Twitter could not find the specified user account."));
                        }
                        // resp is thrown as the message only when it is not null and its length is
                        // above 0, so an empty error string falls through to the status text.
                        hidden.declareValue("resp", hidden.get("getJSONError").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("xmlhttp").toObject().member("responseText"))));
                        if (new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("resp"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()
                                && interpreter.compare(hidden.get("resp").toObject().member("length"),
                                        new ScriptValue(interpreter, 0L), 16).toBoolean().isTrue()).toBoolean().isTrue()) {
                            throw new ScriptError(interpreter, hidden.get("resp"));
                        }
                        // msg starts as the statusText reported with the response.
                        hidden.declareValue("msg", hidden.get("xmlhttp").toObject().member("statusText"));
                        // Falls back to the numeric code when statusText is strictly null,
                        // strictly undefined or empty; status 500 with an empty statusText ends as
                        // "Failed to make network request: HTTP status code: 500".
                        if (new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("msg"), interpreter.NULL_VALUE, 45).toBoolean().isTrue()
                                || new ScriptValue(interpreter,
                                        interpreter.compare(hidden.get("msg"), interpreter.UNDEFINED, 45).toBoolean().isTrue()
                                        || interpreter.compare(hidden.get("msg").toObject().member("length"),
                                                new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue())
                                        .toBoolean().isTrue()).toBoolean().isTrue()) {
                            hidden.assignValue("msg", interpreter.add(new ScriptValue(interpreter, "HTTP status code: "),
                                    hidden.get("xmlhttp").toObject().member("status")));
                        }
                        throw new ScriptError(interpreter, interpreter.add(
                                new ScriptValue(interpreter, "Failed to make network request: "), hidden.get("msg")));
                    } catch (ScriptError err) {
                        ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                        catchScope.declareValue("e", err.error);
                        catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(catchScope.get("e")));
                    }
                }
                break;
            case 980: {
                hidden.bindArguments(null, methodArguments);
                // dm picks both the source field (send or update) and the label (charsleftdm or
                // charsleft), so one function serves both forms.
                hidden.declareValue("dm", interpreter.compare(hidden.get("lastpageid"),
                        new ScriptValue(interpreter, "senddmdiv"), 12));
                hidden.declareValue("status", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("dm").toBoolean().isTrue()
                                ? new ScriptValue(interpreter, "send") : new ScriptValue(interpreter, "update")))
                        .toObject().member("value"));
                // Subtraction: left = 140 minus the text length, so 25 characters give "Characters
                // left: 115" and 150 give -10, as nothing clamps the value at zero.
                hidden.declareValue("left", interpreter.arithmetic(new ScriptValue(interpreter, 140L),
                        hidden.get("status").toObject().member("length"), 22));
                hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("dm").toBoolean().isTrue()
                                ? new ScriptValue(interpreter, "charsleftdm") : new ScriptValue(interpreter, "charsleft")))
                        .toObject().property("textContent")
                        .assign(interpreter.add(new ScriptValue(interpreter, "Characters left: "), hidden.get("left")));
                break;
            }
            case 981:
                // LIST_ARGS binds the status array that the code below reads as jsonTwits.
                hidden.bindArguments(Interpreter.LIST_ARGS, methodArguments);
                try {
                    // Progress is reported before the table is rebuilt and cleared again at the
                    // end with NULL_VALUE.
                    hidden.get("setStatusText").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "parsing Twitter data ...")));
                    hidden.declareValue("twitTable", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "twits"))));
                    // Removes firstChild until hasChildNodes is false, so the old rows are gone
                    // even when the new list turns out empty and the error below is shown.
                    while (hidden.get("twitTable").toObject().member("hasChildNodes").invoke((Vector) null).isTrue()) {
                        hidden.get("twitTable").toObject().member("removeChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("twitTable").toObject().member("firstChild")));
                    }
                    if (new ScriptValue(interpreter,
                            interpreter.compare(hidden.get("jsonTwits"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()
                            || interpreter.compare(hidden.get("jsonTwits").toObject().member("length"),
                                    new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "There were no messages to display!"));
                    }
                    // globalTwits keeps the whole array so that a tweet index, such as the anchor
                    // ids set below, can be looked up again when a tweet is selected in 985.
                    hidden.assignValue("globalTwits", hidden.get("jsonTwits"));
                    // counter is both the array index and the id of each tweet's anchor, so the
                    // row for status n carries id n.
                    hidden.declareValue("counter", 0L);
                    // A less-than test: the loop visits indices 0 to length minus 1, adding a
                    // message row and a separator row for each status.
                    while (interpreter.compare(hidden.get("counter"), hidden.get("jsonTwits").toObject().member("length"), 14)
                            .isTrue()) {
                        hidden.declareValue("status", hidden.get("jsonTwits").toObject().item(hidden.get("counter")));
                        hidden.declareValue("msgrow", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tr"))));
                        hidden.get("msgrow").toObject().property("className").assign("messageTR");
                        hidden.declareValue("imgtd", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "td"))));
                        // The avatar cell is filled only when avatars is not FALSE_VALUE and the
                        // user's profile_image_url is not strictly undefined; otherwise a cell
                        // with class noImageTD keeps the two-column layout.
                        if (new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("avatars"), interpreter.FALSE_VALUE, 13).toBoolean().isTrue()
                                && interpreter.compare(hidden.get("status").toObject().member("user").toObject()
                                        .member("profile_image_url"), interpreter.UNDEFINED, 46).toBoolean().isTrue())
                                .toBoolean().isTrue()) {
                            hidden.get("imgtd").toObject().property("className").assign("userImageTD");
                            hidden.declareValue("img", hidden.get("document").toObject().member("createElement")
                                    .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "img"))));
                            hidden.get("img").toObject().property("src").assign(hidden.get("status").toObject()
                                    .member("user").toObject().member("profile_image_url"));
                            hidden.get("img").toObject().property("className").assign("profImg");
                            hidden.get("imgtd").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                    .appendElementChained(hidden.get("img")));
                        } else {
                            hidden.get("imgtd").toObject().property("className").assign("noImageTD");
                        }
                        hidden.get("msgrow").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("imgtd")));
                        hidden.declareValue("tweettd", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "td"))));
                        hidden.get("tweettd").toObject().property("className").assign("tweetTD");
                        // tmpTime starts as the raw created_at string.
                        hidden.declareValue("tmpTime", hidden.get("status").toObject().member("created_at"));
                        hidden.declareValue("offset", hidden.get("tmpTime").toObject().member("indexOf")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "+"))));
                        // When a "+" appears after index 0, the string is cut to offset plus 10
                        // characters, so a "+" at index 20 keeps the first 30 characters; with no
                        // "+" (-1) or one at index 0 the string stays whole.
                        if (interpreter.compare(hidden.get("offset"), new ScriptValue(interpreter, 0L), 16)
                                .toBoolean().isTrue()) {
                            hidden.assignValue("tmpTime", hidden.get("tmpTime").toObject().member("substring")
                                    .invoke(new ChainedVector(interpreter, 2)
                                            .appendElementChained(new ScriptValue(interpreter, 0L))
                                            .appendElementChained(interpreter.add(hidden.get("offset"),
                                                    new ScriptValue(interpreter, 10L)))));
                        }
                        // status_date is whatever getLocalDate returns for the trimmed string.
                        hidden.declareValue("status_date", hidden.get("getLocalDate").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("tmpTime"))));
                        hidden.declareValue("userspan", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "span"))));
                        hidden.get("userspan").toObject().property("className").assign("user");
                        hidden.declareValue("usr", hidden.get("status").toObject().member("user"));
                        // When the status has no user object (== UNDEFINED) the span reads "@ "
                        // plus the date; otherwise it reads the screen_name, " @ " and the date.
                        if (interpreter.compare(hidden.get("usr"), interpreter.UNDEFINED, 12).toBoolean().isTrue()) {
                            hidden.get("userspan").toObject().property("textContent")
                                    .assign(interpreter.add(new ScriptValue(interpreter, "@ "), hidden.get("status_date")));
                        } else {
                            hidden.get("userspan").toObject().property("textContent")
                                    .assign(interpreter.add(interpreter.add(hidden.get("usr").toObject().member("screen_name"),
                                            new ScriptValue(interpreter, " @ ")), hidden.get("status_date")));
                        }
                        hidden.get("tweettd").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("userspan")));
                        hidden.declareValue("textspan", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "a"))));
                        // The anchor id is the numeric index, which getElementById later looks up
                        // as a string such as "0"; the focus and click handlers 982 and 983 pass
                        // this id on to setCurrentTwit.
                        hidden.get("textspan").toObject().property("id").assign(hidden.get("counter"));
                        // Both handlers are bound to the hidden scope, so they see globalTwits and
                        // the other variables set during this render.
                        hidden.get("textspan").toObject().property("onfocus").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af982", 982, hidden)));
                        hidden.get("textspan").toObject().property("onclick").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af983", 983, hidden)));
                        hidden.get("textspan").toObject().property("className").assign("twittext");
                        hidden.get("textspan").toObject().property("textContent")
                                .assign(hidden.get("status").toObject().member("text"));
                        hidden.get("tweettd").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("textspan")));
                        hidden.get("msgrow").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("tweettd")));
                        hidden.get("twitTable").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("msgrow")));
                        // lasttweetid is overwritten on every pass, so after the loop it holds the
                        // id of the last status in the array.
                        hidden.assignValue("lasttweetid", hidden.get("status").toObject().member("id"));
                        hidden.declareValue("sepRow", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tr"))));
                        hidden.declareValue("sepCell", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "td"))));
                        // colSpan 2 makes the separator cell span both the image and the tweet
                        // columns.
                        hidden.get("sepCell").toObject().property("colSpan").assign("2");
                        hidden.get("sepCell").toObject().property("className").assign("seperaterTD");
                        hidden.get("sepRow").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("sepCell")));
                        hidden.get("twitTable").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("sepRow")));
                        // Advances counter through interpreter.increment; the loop condition
                        // rereads counter and the array length on each pass.
                        interpreter.increment(hidden.get("counter"), 2);
                    }
                    // The rendered list is shown; when lastpageid is searchdiv a Follow button
                    // names the searched user, otherwise the morediv block is shown instead.
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "twitdiv")))
                            .toObject().member("style").toObject().property("display").assign("block");
                    if (interpreter.compare(hidden.get("lastpageid"), new ScriptValue(interpreter, "searchdiv"), 12)
                            .toBoolean().isTrue()) {
                        hidden.declareValue("fb", hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "followBtn"))));
                        // The label is "Follow " plus the userid field's value, so userid abc
                        // gives "Follow abc".
                        hidden.get("fb").toObject().property("value").assign(interpreter.add(
                                new ScriptValue(interpreter, "Follow "),
                                hidden.get("document").toObject().member("getElementById")
                                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "userid")))
                                        .toObject().member("value")));
                        hidden.get("fb").toObject().member("style").toObject().property("visibility").assign("visible");
                    } else {
                        hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "morediv")))
                                .toObject().member("style").toObject().property("display").assign("block");
                    }
                    hidden.get("setStatusText").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(interpreter.NULL_VALUE));
                    // Element "0" is the anchor of the first row built above, so focus lands at
                    // the top of the list.
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "0")))
                            .toObject().member("focus").invoke((Vector) null);
                    // postPaintScroll is queued as a string to run 100 ms later, after the new
                    // rows are in place.
                    hidden.get("window").toObject().member("setTimeout").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(new ScriptValue(interpreter, "postPaintScroll()"))
                            .appendElementChained(new ScriptValue(interpreter, 100L)));
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 982: {
                // onfocus handler set on each tweet anchor by 981. When nofocus returns true the
                // handler returns FALSE_VALUE and leaves the menu and the selection unchanged.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                if (hidden.get("nofocus").invoke((Vector) null).toBoolean().isTrue()) {
                    return interpreter.FALSE_VALUE;
                }
                hidden.get("hideMenu").invoke((Vector) null);
                // Selects the tweet whose index is the anchor id set in 981.
                hidden.get("setCurrentTwit").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("e").toObject().member("target").toObject().member("id")));
                break;
            }
            case 983: {
                // onclick handler set on each tweet anchor by 981; same steps as 982.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                if (hidden.get("nofocus").invoke((Vector) null).toBoolean().isTrue()) {
                    return interpreter.FALSE_VALUE;
                }
                hidden.get("hideMenu").invoke((Vector) null);
                hidden.get("setCurrentTwit").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("e").toObject().member("target").toObject().member("id")));
                break;
            }
            case 984: {
                // Returns TRUE_VALUE when any overlay is open, tested in this order: tweeturls
                // displayed as block, messageBox visible, menu displayed as block; otherwise
                // FALSE_VALUE. 1011 tests the same three elements in the same order.
                hidden.bindArguments(null, methodArguments);
                hidden.declareValue("testdiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tweeturls"))));
                if (interpreter.compare(hidden.get("testdiv").toObject().member("style").toObject().member("display"),
                        new ScriptValue(interpreter, "block"), 12).toBoolean().isTrue()) {
                    return interpreter.TRUE_VALUE;
                }
                // testdiv is reused for each element; assignValue updates the variable declared
                // above rather than declaring a new one.
                hidden.assignValue("testdiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "messageBox"))));
                if (interpreter.compare(hidden.get("testdiv").toObject().member("style").toObject().member("visibility"),
                        new ScriptValue(interpreter, "visible"), 12).toBoolean().isTrue()) {
                    return interpreter.TRUE_VALUE;
                }
                hidden.assignValue("testdiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "menu"))));
                if (interpreter.compare(hidden.get("testdiv").toObject().member("style").toObject().member("display"),
                        new ScriptValue(interpreter, "block"), 12).toBoolean().isTrue()) {
                    return interpreter.TRUE_VALUE;
                }
                return interpreter.FALSE_VALUE;
            }
            case 985:
                // TWEET_ARGS binds tweetidx, the index of the chosen status in globalTwits.
                hidden.bindArguments(Interpreter.TWEET_ARGS, methodArguments);
                // Returns early when the same index is selected again, so the menus are not
                // rebuilt; 1007 sets lasttweetidx to -1 before its own call so that call is not
                // skipped.
                if (interpreter.compare(hidden.get("tweetidx"), hidden.get("lasttweetidx"), 12).toBoolean().isTrue()) {
                    return interpreter.NULL_VALUE;
                }
                // A negative index, such as the -1 passed by 1015, clears the selection instead of
                // indexing the array.
                if (interpreter.compare(hidden.get("tweetidx"), new ScriptValue(interpreter, 0L), 14).toBoolean().isTrue()) {
                    hidden.assignValue("curselstatus", interpreter.NULL_VALUE);
                } else {
                    hidden.assignValue("curselstatus", hidden.get("globalTwits").toObject().item(hidden.get("tweetidx")));
                }
                // Only indices above -1 are remembered, so clearing the selection leaves
                // lasttweetidx and lastelid at the last real tweet.
                if (interpreter.compare(hidden.get("tweetidx"), new ScriptValue(interpreter, -1L), 16).toBoolean().isTrue()) {
                    hidden.assignValue("lasttweetidx", hidden.get("tweetidx"));
                    hidden.assignValue("lastelid", hidden.get("tweetidx"));
                }
                // With a native menu holder the tweet menu is rebuilt at once; without one,
                // nothing is rebuilt here.
                if (interpreter.compare(hidden.get("window").toObject().member("menuHolder").toObject().member("available"),
                        interpreter.TRUE_VALUE, 12).toBoolean().isTrue()) {
                    hidden.get("updateTwitMenus").invoke((Vector) null);
                }
                break;
            case 986: {
                hidden.bindArguments(null, methodArguments);
                // Two menu backends: window.menuHolder when its available flag is TRUE, otherwise
                // the HTML element with id menu.
                if (interpreter.compare(hidden.get("window").toObject().member("menuHolder").toObject().member("available"),
                        interpreter.TRUE_VALUE, 12).toBoolean().isTrue()) {
                    // replyin is set before inserting, so repeated calls add Reply, Retweet and
                    // Open Link at slots 1, 2 and 3 only once; 1007 sets it back to FALSE when
                    // leaving the feed page.
                    if (interpreter.compare(hidden.get("curselstatus"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()
                            && interpreter.compare(hidden.get("replyin"), interpreter.FALSE_VALUE, 12).toBoolean().isTrue()) {
                        hidden.assignValue("replyin", interpreter.TRUE_VALUE);
                        hidden.declareValue("mi", hidden.get("MenuItem").constructObject(null));
                        hidden.get("mi").toObject().property("label").assign("Reply");
                        // The onclick handlers 987, 988 and 989 run reply, retweet and listlinks.
                        hidden.get("mi").toObject().property("onclick").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af987", 987, hidden)));
                        hidden.get("window").toObject().member("menuHolder").toObject().member("insertMenuItem")
                                .invoke(new ChainedVector(interpreter, 2).appendElementChained(hidden.get("mi"))
                                        .appendElementChained(new ScriptValue(interpreter, 1L)));
                        hidden.declareValue("mi", hidden.get("MenuItem").constructObject(null));
                        hidden.get("mi").toObject().property("label").assign("Retweet");
                        hidden.get("mi").toObject().property("onclick").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af988", 988, hidden)));
                        hidden.get("window").toObject().member("menuHolder").toObject().member("insertMenuItem")
                                .invoke(new ChainedVector(interpreter, 2).appendElementChained(hidden.get("mi"))
                                        .appendElementChained(new ScriptValue(interpreter, 2L)));
                        hidden.declareValue("mi", hidden.get("MenuItem").constructObject(null));
                        hidden.get("mi").toObject().property("label").assign("Open Link");
                        hidden.get("mi").toObject().property("onclick").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af989", 989, hidden)));
                        hidden.get("window").toObject().member("menuHolder").toObject().member("insertMenuItem")
                                .invoke(new ChainedVector(interpreter, 2).appendElementChained(hidden.get("mi"))
                                        .appendElementChained(new ScriptValue(interpreter, 3L)));
                    }
                    // This break exits the switch, so the HTML menu code below never runs while
                    // the native menu holder is available.
                    break;
                }
                // HTML menu: first strip the tweet-specific buttons left from an earlier
                // selection.
                hidden.declareValue("menu", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "menu"))));
                hidden.declareValue("menuitems", hidden.get("menu").toObject().member("childNodes"));
                hidden.declareValue("numitems", hidden.get("menuitems").toObject().member("length"));
                hidden.declareValue("i", 0L);
                while (interpreter.compare(hidden.get("i"), hidden.get("numitems"), 14).isTrue()) {
                    hidden.declareValue("mi", hidden.get("menuitems").toObject().item(hidden.get("i")));
                    // Only INPUT children are touched: Reply and Retweet buttons are removed by
                    // their label, URL buttons by an id containing "TURL" (indexOf above -1, so
                    // "TURL_x" with index 0 matches).
                    if (interpreter.compare(hidden.get("mi").toObject().member("tagName"),
                            new ScriptValue(interpreter, "INPUT"), 12).toBoolean().isTrue()) {
                        if (new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("mi").toObject().member("value"),
                                        new ScriptValue(interpreter, "Reply"), 12).toBoolean().isTrue()
                                || interpreter.compare(hidden.get("mi").toObject().member("value"),
                                        new ScriptValue(interpreter, "Retweet"), 12).toBoolean().isTrue())
                                .toBoolean().isTrue()) {
                            hidden.get("menu").toObject().member("removeChild").invoke(new ChainedVector(interpreter, 1)
                                    .appendElementChained(hidden.get("mi")));
                        } else if (new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("mi").toObject().member("id"), interpreter.UNDEFINED, 46)
                                        .toBoolean().isTrue()
                                && interpreter.compare(hidden.get("mi").toObject().member("id").toObject().member("indexOf")
                                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "TURL"))),
                                        new ScriptValue(interpreter, -1L), 16).toBoolean().isTrue())
                                .toBoolean().isTrue()) {
                            hidden.get("menu").toObject().member("removeChild").invoke(new ChainedVector(interpreter, 1)
                                    .appendElementChained(hidden.get("mi")));
                        }
                    }
                    interpreter.increment(hidden.get("i"), 2);
                }
                // If an earlier call renamed the original first item to oldfirstmenu, it gets back
                // the firstmenu id and the focus and blur handlers 990 and 991.
                hidden.declareValue("oldfirst", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "oldfirstmenu"))));
                if (interpreter.compare(hidden.get("oldfirst"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()) {
                    hidden.get("oldfirst").toObject().property("id").assign("firstmenu");
                    hidden.get("oldfirst").toObject().property("onfocus").assign(new ScriptValue(interpreter,
                            new ActionScript(interpreter, "@af990", 990, hidden)));
                    hidden.get("oldfirst").toObject().property("onblur").assign(new ScriptValue(interpreter,
                            new ActionScript(interpreter, "@af991", 991, hidden)));
                }
                // With a tweet selected the buttons are rebuilt: the current firstmenu is renamed
                // oldfirstmenu with its handlers cleared, and each new button is inserted before
                // it, so the order is Reply, Retweet, one button per URL, then the old first item.
                if (interpreter.compare(hidden.get("curselstatus"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()) {
                    hidden.declareValue("insertBefore", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "firstmenu"))));
                    hidden.get("insertBefore").toObject().property("id").assign("oldfirstmenu");
                    hidden.get("insertBefore").toObject().property("onfocus").assign(interpreter.NULL_VALUE);
                    hidden.get("insertBefore").toObject().property("onblur").assign(interpreter.NULL_VALUE);
                    hidden.declareValue("replybtn", hidden.get("document").toObject().member("createElement")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "input"))));
                    hidden.get("replybtn").toObject().property("type").assign("button");
                    hidden.get("replybtn").toObject().property("value").assign("Reply");
                    // Reply takes over the firstmenu id and gets its own focus and blur handlers,
                    // 993 and 994.
                    hidden.get("replybtn").toObject().property("id").assign("firstmenu");
                    hidden.get("replybtn").toObject().property("onclick").assign(new ScriptValue(interpreter,
                            new ActionScript(interpreter, "@af992", 992, hidden)));
                    hidden.get("replybtn").toObject().property("onfocus").assign(new ScriptValue(interpreter,
                            new ActionScript(interpreter, "@af993", 993, hidden)));
                    hidden.get("replybtn").toObject().property("onblur").assign(new ScriptValue(interpreter,
                            new ActionScript(interpreter, "@af994", 994, hidden)));
                    hidden.get("menu").toObject().member("insertBefore").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(hidden.get("replybtn")).appendElementChained(hidden.get("insertBefore")));
                    hidden.declareValue("retweetbtn", hidden.get("document").toObject().member("createElement")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "input"))));
                    hidden.get("retweetbtn").toObject().property("type").assign("button");
                    hidden.get("retweetbtn").toObject().property("value").assign("Retweet");
                    // The retweet button uses the fixed id TACT_RETWEET and has no focus handlers.
                    hidden.get("retweetbtn").toObject().property("id").assign("TACT_RETWEET");
                    hidden.get("retweetbtn").toObject().property("onclick").assign(new ScriptValue(interpreter,
                            new ActionScript(interpreter, "@af995", 995, hidden)));
                    hidden.get("menu").toObject().member("insertBefore").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(hidden.get("retweetbtn")).appendElementChained(hidden.get("insertBefore")));
                    // parseUrls extracts the links from the selected status text; each gets a
                    // button labelled with its URL.
                    hidden.declareValue("urls", hidden.get("parseUrls").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("curselstatus").toObject().member("text"))));
                    hidden.declareValue("numurls", hidden.get("urls").toObject().member("length"));
                    hidden.declareValue("i", 0L);
                    while (interpreter.compare(hidden.get("i"), hidden.get("numurls"), 14).isTrue()) {
                        hidden.declareValue("url", hidden.get("urls").toObject().item(hidden.get("i")));
                        hidden.declareValue("input", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "input"))));
                        hidden.get("input").toObject().property("type").assign("button");
                        hidden.get("input").toObject().property("value").assign(hidden.get("url"));
                        // The "TURL_" prefix lets the cleanup loop above find these buttons by id;
                        // it is five characters long, the count 998 drops with substr(5).
                        hidden.get("input").toObject().property("id")
                                .assign(interpreter.add(new ScriptValue(interpreter, "TURL_"), hidden.get("url")));
                        hidden.get("input").toObject().property("onclick").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af996", 996, hidden)));
                        hidden.get("menu").toObject().member("insertBefore").invoke(new ChainedVector(interpreter, 2)
                                .appendElementChained(hidden.get("input")).appendElementChained(hidden.get("insertBefore")));
                        interpreter.increment(hidden.get("i"), 2);
                    }
                }
                break;
            }
            case 987: {
                hidden.bindArguments(null, methodArguments);
                // 987, 988 and 989 are the native menu item handlers set in 986: reply, retweet
                // and listlinks.
                hidden.get("reply").invoke((Vector) null);
                break;
            }
            case 988: {
                hidden.bindArguments(null, methodArguments);
                hidden.get("retweet").invoke((Vector) null);
                break;
            }
            case 989: {
                hidden.bindArguments(null, methodArguments);
                hidden.get("listlinks").invoke((Vector) null);
                break;
            }
            case 990: {
                // onfocus handler for the restored first HTML menu item, set in 986.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.TRUE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 991: {
                // onblur handler set alongside 990.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.FALSE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 992: {
                // Click handler of the Reply button built in 986.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("reply").invoke((Vector) null);
                break;
            }
            case 993: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Focus handler of the Reply button; 994 is its blur counterpart.
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.TRUE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 994: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.FALSE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 995: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Click handler of the Retweet button built in 986.
                hidden.get("retweet").invoke((Vector) null);
                break;
            }
            case 996: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                // Click handler of the URL buttons built in 986; passes their "TURL_" id on to
                // gotoUrl.
                hidden.get("gotoUrl").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("e").toObject().member("target").toObject().member("id")));
                break;
            }
            case 997: {
                // URL_ARGS binds data, the text to scan; ret starts as the empty array that
                // arrayOf builds from a null Vector.
                hidden.bindArguments(Interpreter.URL_ARGS, methodArguments);
                hidden.declareValue("ret", interpreter.arrayOf((Vector) null));
                try {
                    // Item 0 of each exec result, the whole match, is appended at index
                    // ret.length, so ret lists the matches in order; the loop stops once exec
                    // returns null.
                    hidden.declareValue("matches", hidden.get("urlRegex").toObject().member("exec")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("data"))));
                    while (interpreter.compare(hidden.get("matches"), interpreter.NULL_VALUE, 13).isTrue()) {
                        hidden.get("ret").toObject().property(hidden.get("ret").toObject().member("length"))
                                .assign(hidden.get("matches").toObject().item(0));
                        hidden.assignValue("matches", hidden.get("urlRegex").toObject().member("exec")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("data"))));
                    }
                } catch (ScriptError err) {
                    // errors end the search; the urls found so far are returned
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                }
                // ret is returned even after an error, because the catch above only records e.
                return hidden.get("ret");
            }
            case 998: {
                // LINK_ARGS binds url. The menu is toggled and the link list closed before the
                // browser is launched.
                hidden.bindArguments(Interpreter.LINK_ARGS, methodArguments);
                hidden.get("toggleMenu").invoke((Vector) null);
                hidden.get("closelinks").invoke((Vector) null);
                // A CMBrowseUrl object is constructed on each call; browse gets url.substr(5),
                // which drops the first five characters, so "TURL_abc" becomes "abc".
                hidden.declareValue("browser", hidden.get("CMBrowseUrl").constructObject(null));
                hidden.get("browser").toObject().member("browse").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("url").toObject().member("substr")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, 5L)))));
                break;
            }
            case 999: {
                // Starts a new tweet: clears the update field, hides the quoted originaltweet box
                // and opens tweetdiv.
                hidden.bindArguments(null, methodArguments);
                hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "update")))
                        .toObject().property("value").assign("");
                hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaltweet")))
                        .toObject().member("style").toObject().property("display").assign("none");
                hidden.get("setPage").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(new ScriptValue(interpreter, "tweetdiv")));
                break;
            }
            case 1000:
                // Reply to curselstatus: toggleMenu runs first, then a null selection ends in the
                // catch with a message.
                hidden.bindArguments(null, methodArguments);
                try {
                    hidden.get("toggleMenu").invoke((Vector) null);
                    if (interpreter.compare(hidden.get("curselstatus"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "Sorry, that tweet is no longer available"));
                    }
                    // Prefills "@" plus the author's screen_name and a space, so author abc gives
                    // "@abc ".
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "update")))
                            .toObject().property("value")
                            .assign(interpreter.add(interpreter.add(new ScriptValue(interpreter, "@"),
                                    hidden.get("curselstatus").toObject().member("user").toObject().member("screen_name")),
                                    new ScriptValue(interpreter, " ")));
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaltweettext")))
                            .toObject().property("textContent").assign(hidden.get("curselstatus").toObject().member("text"));
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaltweet")))
                            .toObject().member("style").toObject().property("display").assign("block");
                    // setPage runs before updatecount so the count is taken with the page and its
                    // prefilled text in place; "@abc " in the update field gives 140 - 5 = 135.
                    hidden.get("setPage").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "tweetdiv")));
                    hidden.get("updatecount").invoke((Vector) null);
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 1001:
                hidden.bindArguments(null, methodArguments);
                try {
                    // Retweet of curselstatus, with the same toggleMenu call and null guard as
                    // 1000.
                    hidden.get("toggleMenu").invoke((Vector) null);
                    if (interpreter.compare(hidden.get("curselstatus"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "Sorry, that tweet is no longer available"));
                    }
                    // Builds "RT @" + screen_name + " " + text, so author abc and text "hi" give
                    // "RT @abc hi".
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "update")))
                            .toObject().property("value")
                            .assign(interpreter.add(interpreter.add(interpreter.add(new ScriptValue(interpreter, "RT @"),
                                    hidden.get("curselstatus").toObject().member("user").toObject().member("screen_name")),
                                    new ScriptValue(interpreter, " ")),
                                    hidden.get("curselstatus").toObject().member("text")));
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaltweettext")))
                            .toObject().property("textContent").assign(hidden.get("curselstatus").toObject().member("text"));
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "originaltweet")))
                            .toObject().member("style").toObject().property("display").assign("block");
                    hidden.get("setPage").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "tweetdiv")));
                    hidden.get("updatecount").invoke((Vector) null);
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 1002:
                hidden.bindArguments(null, methodArguments);
                try {
                    // toggleMenu and the null check come first, as in 1000.
                    hidden.get("toggleMenu").invoke((Vector) null);
                    if (interpreter.compare(hidden.get("curselstatus"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "Sorry, that tweet is no longer available"));
                    }
                    hidden.declareValue("urls", hidden.get("parseUrls").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("curselstatus").toObject().member("text"))));
                    hidden.declareValue("numurls", hidden.get("urls").toObject().member("length"));
                    // A tweet without URLs ends in the catch with a message, before the list is
                    // touched.
                    if (interpreter.compare(hidden.get("numurls"), new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()) {
                        throw new ScriptError(interpreter, new ScriptValue(interpreter, "Sorry, there are no links in this tweet"));
                    }
                    hidden.declareValue("urldiv", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tweeturls"))));
                    hidden.declareValue("urllist", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tweeturllist"))));
                    // The old anchors are removed before the new ones are added.
                    while (hidden.get("urllist").toObject().member("hasChildNodes").invoke((Vector) null).isTrue()) {
                        hidden.get("urllist").toObject().member("removeChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("urllist").toObject().member("firstChild")));
                    }
                    // focusurl records the first anchor built, which gets focus once the list is
                    // shown.
                    hidden.declareValue("focusurl", interpreter.NULL_VALUE);
                    hidden.declareValue("i", 0L);
                    while (interpreter.compare(hidden.get("i"), hidden.get("numurls"), 14).isTrue()) {
                        hidden.declareValue("url", hidden.get("urls").toObject().item(hidden.get("i")));
                        hidden.declareValue("urlanchor", hidden.get("document").toObject().member("createElement")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "a"))));
                        // Anchor ids use the same "TURL_" prefix as the menu buttons in 986.
                        hidden.get("urlanchor").toObject().property("id")
                                .assign(interpreter.add(new ScriptValue(interpreter, "TURL_"), hidden.get("url")));
                        hidden.get("urlanchor").toObject().property("textContent").assign(hidden.get("url"));
                        hidden.get("urlanchor").toObject().property("onclick").assign(new ScriptValue(interpreter,
                                new ActionScript(interpreter, "@af1003", 1003, hidden)));
                        // The first anchor gets handler 1004, which sets onfirstLink to TRUE_VALUE
                        // and onlastLink to FALSE_VALUE. The others get 1005, which sets both to
                        // FALSE_VALUE.
                        if (interpreter.compare(hidden.get("i"), new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()) {
                            hidden.get("urlanchor").toObject().property("onfocus").assign(new ScriptValue(interpreter,
                                    new ActionScript(interpreter, "@af1004", 1004, hidden)));
                        } else {
                            hidden.get("urlanchor").toObject().property("onfocus").assign(new ScriptValue(interpreter,
                                    new ActionScript(interpreter, "@af1005", 1005, hidden)));
                        }
                        hidden.get("urlanchor").toObject().property("className").assign("twittext");
                        hidden.get("urllist").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("urlanchor")));
                        // Only the first pass finds focusurl null, so it keeps the anchor built
                        // for i equal to 0.
                        if (interpreter.compare(hidden.get("focusurl"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                            hidden.assignValue("focusurl", hidden.get("urlanchor"));
                        }
                        // A br after each anchor puts every link on its own line.
                        hidden.get("urllist").toObject().member("appendChild").invoke(new ChainedVector(interpreter, 1)
                                .appendElementChained(hidden.get("document").toObject().member("createElement")
                                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "br")))));
                        interpreter.increment(hidden.get("i"), 2);
                    }
                    // closelinkbtn is enabled and the div shown before focusurl gets focus, so
                    // focus goes to an element that is displayed.
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "closelinkbtn")))
                            .toObject().property("disabled").assign(interpreter.FALSE_VALUE);
                    hidden.get("urldiv").toObject().member("style").toObject().property("display").assign("block");
                    hidden.get("focusurl").toObject().member("focus").invoke((Vector) null);
                } catch (ScriptError err) {
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(catchScope.get("e")));
                }
                break;
            case 1003: {
                // Click handler of each link anchor built in 1002; passes the anchor's "TURL_" id
                // to gotoUrl.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("gotoUrl").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(hidden.get("e").toObject().member("target").toObject().member("id")));
                break;
            }
            case 1004: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.assignValue("onfirstLink", interpreter.TRUE_VALUE);
                hidden.assignValue("onlastLink", interpreter.FALSE_VALUE);
                break;
            }
            case 1005: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.assignValue("onfirstLink", interpreter.FALSE_VALUE);
                hidden.assignValue("onlastLink", interpreter.FALSE_VALUE);
                break;
            }
            case 1006: {
                // Hides the tweeturls div, the element that 984 and 1011 test for display block.
                hidden.bindArguments(null, methodArguments);
                hidden.declareValue("urldiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tweeturls"))));
                hidden.get("urldiv").toObject().member("style").toObject().property("display").assign("none");
                break;
            }
            case 1007: {
                // PAGE_ARGS binds pageid, which the rest of the case reads. The status line is
                // cleared and the link list closed on every page change.
                hidden.bindArguments(Interpreter.PAGE_ARGS, methodArguments);
                hidden.get("setStatusText").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(interpreter.NULL_VALUE));
                hidden.get("closelinks").invoke((Vector) null);
                // Pages other than settingsdiv and aboutdiv need credentials: if twitid is
                // strictly undefined or strictly null the message is shown and its result
                // returned, leaving the current page in place.
                if (new ScriptValue(interpreter,
                        interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "settingsdiv"), 13).toBoolean().isTrue()
                        && interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "aboutdiv"), 13).toBoolean().isTrue())
                        .toBoolean().isTrue()
                        && new ScriptValue(interpreter,
                                interpreter.compare(hidden.get("twitid"), interpreter.UNDEFINED, 45).toBoolean().isTrue()
                                || interpreter.compare(hidden.get("twitid"), interpreter.NULL_VALUE, 45).toBoolean().isTrue())
                                .toBoolean().isTrue()) {
                    return hidden.get("showResponse").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(new ScriptValue(interpreter, "You must save a set of valid Twitter credentials first.")));
                }
                // Leaving the feed page resets replyin, hides the tweets and removes the
                // tweet-specific entries from whichever menu is in use.
                if (interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "feeddiv"), 13).toBoolean().isTrue()) {
                    hidden.assignValue("replyin", interpreter.FALSE_VALUE);
                    hidden.get("hideTweets").invoke((Vector) null);
                    if (interpreter.compare(hidden.get("window").toObject().member("menuHolder").toObject().member("available"),
                            interpreter.TRUE_VALUE, 12).toBoolean().isTrue()) {
                        // clear menu slot 1 until the tweet menu item moves into it
                        while (interpreter.TRUE_VALUE.isTrue()) {
                            // Slot 1 is read again after every setMenuItem(null, 1); the loop
                            // exits only when that item's id is not strictly undefined and equals
                            // tweetmenu.
                            hidden.declareValue("mi", hidden.get("window").toObject().member("menuHolder").toObject()
                                    .member("getMenuItem").invoke(new ChainedVector(interpreter, 1)
                                            .appendElementChained(new ScriptValue(interpreter, 1L))));
                            if (new ScriptValue(interpreter,
                                    interpreter.compare(hidden.get("mi").toObject().member("id"), interpreter.UNDEFINED, 46)
                                            .toBoolean().isTrue()
                                    && interpreter.compare(hidden.get("mi").toObject().member("id"),
                                            new ScriptValue(interpreter, "tweetmenu"), 12).toBoolean().isTrue())
                                    .toBoolean().isTrue()) {
                                break;
                            }
                            hidden.get("window").toObject().member("menuHolder").toObject().member("setMenuItem")
                                    .invoke(new ChainedVector(interpreter, 2).appendElementChained(interpreter.NULL_VALUE)
                                            .appendElementChained(new ScriptValue(interpreter, 1L)));
                        }
                    } else {
                        // The HTML menu cleanup repeats 986's: remove the Reply, Retweet and TURL
                        // buttons, then restore oldfirstmenu as firstmenu, here with the focus
                        // handlers 1008 and 1009.
                        hidden.declareValue("menu", hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "menu"))));
                        hidden.declareValue("menuitems", hidden.get("menu").toObject().member("childNodes"));
                        hidden.declareValue("numitems", hidden.get("menuitems").toObject().member("length"));
                        hidden.declareValue("i", 0L);
                        while (interpreter.compare(hidden.get("i"), hidden.get("numitems"), 14).isTrue()) {
                            hidden.declareValue("mi", hidden.get("menuitems").toObject().item(hidden.get("i")));
                            if (interpreter.compare(hidden.get("mi").toObject().member("tagName"),
                                    new ScriptValue(interpreter, "INPUT"), 12).toBoolean().isTrue()) {
                                if (new ScriptValue(interpreter,
                                        interpreter.compare(hidden.get("mi").toObject().member("value"),
                                                new ScriptValue(interpreter, "Reply"), 12).toBoolean().isTrue()
                                        || interpreter.compare(hidden.get("mi").toObject().member("value"),
                                                new ScriptValue(interpreter, "Retweet"), 12).toBoolean().isTrue())
                                        .toBoolean().isTrue()) {
                                    hidden.get("menu").toObject().member("removeChild").invoke(new ChainedVector(interpreter, 1)
                                            .appendElementChained(hidden.get("mi")));
                                } else if (new ScriptValue(interpreter,
                                        interpreter.compare(hidden.get("mi").toObject().member("id"), interpreter.UNDEFINED, 46)
                                                .toBoolean().isTrue()
                                        && interpreter.compare(hidden.get("mi").toObject().member("id").toObject().member("indexOf")
                                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "TURL"))),
                                                new ScriptValue(interpreter, -1L), 16).toBoolean().isTrue())
                                        .toBoolean().isTrue()) {
                                    hidden.get("menu").toObject().member("removeChild").invoke(new ChainedVector(interpreter, 1)
                                            .appendElementChained(hidden.get("mi")));
                                }
                            }
                            interpreter.increment(hidden.get("i"), 2);
                        }
                        hidden.declareValue("oldfirst", hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "oldfirstmenu"))));
                        if (interpreter.compare(hidden.get("oldfirst"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()) {
                            hidden.get("oldfirst").toObject().property("id").assign("firstmenu");
                            hidden.get("oldfirst").toObject().property("onfocus").assign(new ScriptValue(interpreter,
                                    new ActionScript(interpreter, "@af1008", 1008, hidden)));
                            hidden.get("oldfirst").toObject().property("onblur").assign(new ScriptValue(interpreter,
                                    new ActionScript(interpreter, "@af1009", 1009, hidden)));
                        }
                    }
                }
                // The previous page's div is hidden before the new one is shown; when lastpageid
                // is null nothing is hidden.
                if (interpreter.compare(hidden.get("lastpageid"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()) {
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("lastpageid")))
                            .toObject().member("style").toObject().property("display").assign("none");
                }
                // A pageid that is strictly null redisplays the current page by taking lastpageid.
                if (interpreter.compare(hidden.get("pageid"), interpreter.NULL_VALUE, 45).toBoolean().isTrue()) {
                    hidden.assignValue("pageid", hidden.get("lastpageid"));
                }
                // refresh starts true when no tweets have been loaded, that is when globalTwits ==
                // null.
                hidden.declareValue("refresh", interpreter.compare(hidden.get("globalTwits"), interpreter.NULL_VALUE, 12));
                // Without the native menu holder, the first HTML menu button doubles as the tweets
                // button: it is found as oldfirstmenu, else as firstmenu. A label of "Refresh
                // Tweets", which this case sets while the feed is shown, forces a refresh; the
                // label then becomes "Refresh Tweets" on the feed and "Show Tweets" elsewhere.
                if (interpreter.compare(hidden.get("window").toObject().member("menuHolder").toObject().member("available"),
                        interpreter.FALSE_VALUE, 12).toBoolean().isTrue()) {
                    hidden.declareValue("tm", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "oldfirstmenu"))));
                    if (interpreter.compare(hidden.get("tm"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()) {
                        hidden.assignValue("tm", hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "firstmenu"))));
                    }
                    if (interpreter.compare(hidden.get("tm").toObject().member("value"),
                            new ScriptValue(interpreter, "Refresh Tweets"), 12).toBoolean().isTrue()) {
                        hidden.assignValue("refresh", interpreter.TRUE_VALUE);
                    }
                    hidden.get("tm").toObject().property("value").assign(
                            interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "feeddiv"), 12).toBoolean().isTrue()
                                    ? new ScriptValue(interpreter, "Refresh Tweets")
                                    : new ScriptValue(interpreter, "Show Tweets"));
                }
                // On the feed, a lastsearchuser of FALSE shows the tweet list at once, any other
                // value forces a refresh; a refresh calls updateTweets(null, null), otherwise only
                // the morediv block is shown again.
                if (interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "feeddiv"), 12).toBoolean().isTrue()) {
                    if (interpreter.compare(hidden.get("lastsearchuser"), interpreter.FALSE_VALUE, 12).toBoolean().isTrue()) {
                        hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "twitdiv")))
                                .toObject().member("style").toObject().property("display").assign("block");
                    } else {
                        hidden.assignValue("refresh", interpreter.TRUE_VALUE);
                    }
                    if (hidden.get("refresh").toBoolean().isTrue()) {
                        hidden.get("updateTweets").invoke(new ChainedVector(interpreter, 2)
                                .appendElementChained(interpreter.NULL_VALUE).appendElementChained(interpreter.NULL_VALUE));
                    } else {
                        hidden.get("document").toObject().member("getElementById")
                                .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "morediv")))
                                .toObject().member("style").toObject().property("display").assign("block");
                    }
                } else if (interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "searchdiv"), 12)
                        .toBoolean().isTrue()) {
                    // The search page starts with the tweet list and morediv hidden.
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "twitdiv")))
                            .toObject().member("style").toObject().property("display").assign("none");
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "morediv")))
                            .toObject().member("style").toObject().property("display").assign("none");
                } else if (interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "dmdiv"), 12)
                        .toBoolean().isTrue()) {
                    // The direct message page always reloads through updateDM.
                    hidden.get("updateDM").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(interpreter.NULL_VALUE).appendElementChained(interpreter.NULL_VALUE));
                }
                hidden.declareValue("pagediv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("pageid"))));
                // The target page's div is shown only after the branches above have set up its
                // content.
                hidden.get("pagediv").toObject().member("style").toObject().property("display").assign("block");
                // Returning to the feed without a refresh puts focus back on the last selected
                // tweet. lasttweetidx is set to -1 first, so setCurrentTwit(offset) does not hit
                // 985's same-index early return and still rebuilds the menus.
                if (new ScriptValue(interpreter,
                        interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "feeddiv"), 12).toBoolean().isTrue()
                        && interpreter.compare(hidden.get("lasttweetidx"), new ScriptValue(interpreter, -1L), 16).toBoolean().isTrue())
                        .toBoolean().isTrue()
                        && interpreter.compare(hidden.get("refresh"), interpreter.FALSE_VALUE, 12).toBoolean().isTrue()) {
                    hidden.declareValue("offset", hidden.get("lasttweetidx"));
                    hidden.assignValue("lasttweetidx", -1L);
                    // Anchor ids are looked up as strings, so "" + offset turns index 3 into "3";
                    // only index 0 also schedules postPaintScroll.
                    hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(
                                    interpreter.add(new ScriptValue(interpreter, ""), hidden.get("offset"))))
                            .toObject().member("focus").invoke((Vector) null);
                    if (interpreter.compare(hidden.get("offset"), new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()) {
                        hidden.get("window").toObject().member("setTimeout").invoke(new ChainedVector(interpreter, 2)
                                .appendElementChained(new ScriptValue(interpreter, "postPaintScroll()"))
                                .appendElementChained(new ScriptValue(interpreter, 100L)));
                    }
                    hidden.get("setCurrentTwit").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("offset")));
                }
                // When track is true, the page being left is pushed onto backpage at index length,
                // so ["feeddiv"] becomes ["feeddiv", "dmdiv"] when leaving dmdiv. realSetPage is
                // called with TRUE by 1010 and with FALSE by 1011's back step.
                if (new ScriptValue(interpreter, hidden.get("track").toBoolean().isTrue()
                        && interpreter.compare(hidden.get("lastpageid"), interpreter.NULL_VALUE, 13).toBoolean().isTrue())
                        .toBoolean().isTrue()) {
                    hidden.get("backpage").toObject().property(hidden.get("backpage").toObject().member("length"))
                            .assign(hidden.get("lastpageid"));
                }
                // lastpageid is updated only after the push above, which has to read the page
                // being left.
                hidden.assignValue("lastpageid", hidden.get("pageid"));
                // For pages other than the feed, lastelid is taken from focusMap by page id, that
                // element gets focus if it exists, and postPaintScroll runs 100 ms later.
                if (interpreter.compare(hidden.get("pageid"), new ScriptValue(interpreter, "feeddiv"), 13).toBoolean().isTrue()) {
                    hidden.assignValue("lastelid", hidden.get("focusMap").toObject().item(hidden.get("pageid")));
                    hidden.declareValue("tofocus", hidden.get("document").toObject().member("getElementById")
                            .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("lastelid"))));
                    if (interpreter.compare(hidden.get("tofocus"), interpreter.NULL_VALUE, 13).toBoolean().isTrue()) {
                        hidden.get("tofocus").toObject().member("focus").invoke((Vector) null);
                    }
                    hidden.get("window").toObject().member("setTimeout").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(new ScriptValue(interpreter, "postPaintScroll()"))
                            .appendElementChained(new ScriptValue(interpreter, 100L)));
                }
                break;
            }
            default:
                // The scope arguments are passed as outer, hidden to match dispatchRest's
                // parameter order.
                retval = dispatchRest(methodName, id, outer, hidden, context, methodArguments);
                break;
        }

        return retval;
    }

    /**
     * Second half of the id switch, handling 1008 to 1017 with the same hidden-scope conventions
     * as dispatch; it takes outer before hidden, and forwards only hidden to the fallback.
     */
    private ScriptValue dispatchRest(String methodName, int id, ScriptScope outer,
            ScriptScope hidden, CallContext context, Vector methodArguments) {
        ScriptValue retval = interpreter.UNDEFINED;

        switch (id) {
            case 1008: {
                // Focus handler that 1007 installs on the restored first HTML menu item; 1009 is
                // its blur counterpart, matching 990 and 991.
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.TRUE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 1009: {
                hidden.bindArguments(Interpreter.EVENT_ARGS, methodArguments);
                hidden.get("menuFocus").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(interpreter.FALSE_VALUE).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 1010: {
                // PAGE_SET_ARGS binds page; realSetPage gets TRUE as its second argument, where
                // 1011's back step passes FALSE.
                hidden.bindArguments(Interpreter.PAGE_SET_ARGS, methodArguments);
                hidden.get("realSetPage").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(hidden.get("page")).appendElementChained(interpreter.TRUE_VALUE));
                break;
            }
            case 1011: {
                // Back action. Open overlays are closed first, one per call and in the order 984
                // tests them: the link list, then messageBox, then the menu; the close function's
                // result is returned.
                hidden.bindArguments(null, methodArguments);
                hidden.declareValue("testdiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "tweeturls"))));
                if (interpreter.compare(hidden.get("testdiv").toObject().member("style").toObject().member("display"),
                        new ScriptValue(interpreter, "block"), 12).toBoolean().isTrue()) {
                    return hidden.get("closelinks").invoke((Vector) null);
                }
                hidden.assignValue("testdiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "messageBox"))));
                if (interpreter.compare(hidden.get("testdiv").toObject().member("style").toObject().member("visibility"),
                        new ScriptValue(interpreter, "visible"), 12).toBoolean().isTrue()) {
                    return hidden.get("closeMessage").invoke((Vector) null);
                }
                hidden.assignValue("testdiv", hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "menu"))));
                if (interpreter.compare(hidden.get("testdiv").toObject().member("style").toObject().member("display"),
                        new ScriptValue(interpreter, "block"), 12).toBoolean().isTrue()) {
                    return hidden.get("hideMenu").invoke((Vector) null);
                }
                // With no overlay open, the last backpage entry is popped: page = backpage[len -
                // 1], and the first len - 1 entries are copied into a new Array that replaces
                // backpage. ["feeddiv", "dmdiv"] leaves ["feeddiv"] and opens dmdiv; an empty
                // backpage does nothing.
                hidden.declareValue("len", hidden.get("backpage").toObject().member("length"));
                if (interpreter.compare(hidden.get("len"), new ScriptValue(interpreter, 0L), 16).toBoolean().isTrue()) {
                    hidden.declareValue("page", hidden.get("backpage").toObject()
                            .item(interpreter.arithmetic(hidden.get("len"), new ScriptValue(interpreter, 1L), 22)));
                    // len is decremented after page is read, so it then serves as the copy bound.
                    hidden.assignValue("len", interpreter.arithmetic(hidden.get("len"), new ScriptValue(interpreter, 1L), 22));
                    hidden.declareValue("newback", hidden.get("Array").constructObject(null));
                    hidden.declareValue("i", 0L);
                    while (interpreter.compare(hidden.get("i"), hidden.get("len"), 14).isTrue()) {
                        hidden.get("newback").toObject().property(hidden.get("newback").toObject().member("length"))
                                .assign(hidden.get("backpage").toObject().item(hidden.get("i")));
                        interpreter.increment(hidden.get("i"), 2);
                    }
                    hidden.assignValue("backpage", hidden.get("newback"));
                    // FALSE as the second argument keeps the return trip out of the history.
                    hidden.get("realSetPage").invoke(new ChainedVector(interpreter, 2)
                            .appendElementChained(hidden.get("page")).appendElementChained(interpreter.FALSE_VALUE));
                }
                break;
            }
            case 1012:
                // Returns whatever newback resolves to in the hidden scope, without changing it.
                hidden.bindArguments(null, methodArguments);
                return hidden.get("newback");
            case 1013: {
                hidden.bindArguments(null, methodArguments);
                // Scrolls the window to its top-left corner, (0, 0).
                hidden.get("window").toObject().member("scrollTo").invoke(new ChainedVector(interpreter, 2)
                        .appendElementChained(new ScriptValue(interpreter, 0L))
                        .appendElementChained(new ScriptValue(interpreter, 0L)));
                break;
            }
            case 1014: {
                hidden.bindArguments(null, methodArguments);
                // Closes the window; no script state is saved first.
                hidden.get("window").toObject().member("close").invoke((Vector) null);
                break;
            }
            case 1015: {
                // Hides the tweet list and morediv and clears the selection with index -1, which
                // 985 turns into a null curselstatus while keeping lasttweetidx.
                hidden.bindArguments(null, methodArguments);
                hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "twitdiv")))
                        .toObject().member("style").toObject().property("display").assign("none");
                hidden.get("document").toObject().member("getElementById")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(new ScriptValue(interpreter, "morediv")))
                        .toObject().member("style").toObject().property("display").assign("none");
                hidden.get("setCurrentTwit").invoke(new ChainedVector(interpreter, 1)
                        .appendElementChained(new ScriptValue(interpreter, -1L)));
                break;
            }
            case 1016: {
                // JSON_ARGS binds jsontext. Null or empty text returns NULL_VALUE without parsing;
                // otherwise the text is parsed by CMJSON.fromString and its error field returned,
                // or NULL_VALUE when that field is strictly undefined.
                hidden.bindArguments(Interpreter.JSON_ARGS, methodArguments);
                if (new ScriptValue(interpreter,
                        interpreter.compare(hidden.get("jsontext"), interpreter.NULL_VALUE, 12).toBoolean().isTrue()
                        || interpreter.compare(hidden.get("jsontext").toObject().member("length"),
                                new ScriptValue(interpreter, 0L), 12).toBoolean().isTrue()).toBoolean().isTrue()) {
                    return interpreter.NULL_VALUE;
                }
                hidden.declareValue("jsondata", hidden.get("CMJSON").toObject().member("fromString")
                        .invoke(new ChainedVector(interpreter, 1).appendElementChained(hidden.get("jsontext"))));
                hidden.declareValue("resp", hidden.get("jsondata").toObject().member("error"));
                if (interpreter.compare(hidden.get("resp"), interpreter.UNDEFINED, 45).toBoolean().isTrue()) {
                    return interpreter.NULL_VALUE;
                }
                return hidden.get("resp");
            }
            case 1017: {
                // DATE_ARGS binds datestr. ret_str starts empty and the catch replaces it with
                // datestr, so the result is either the formatted date or the raw input.
                hidden.bindArguments(Interpreter.DATE_ARGS, methodArguments);
                hidden.declareValue("ret_str", "");
                try {
                    // Fields are cut at fixed character positions, with substring's end index
                    // excluded: month name 4 to 6, day 8 to 9, hours 11 to 12, minutes 14 to 15,
                    // seconds 17 to 18, year 26 to 29.
                    hidden.declareValue("mm", hidden.get("datestr").toObject().member("substring")
                            .invoke(new ChainedVector(interpreter, 2).appendElementChained(new ScriptValue(interpreter, 14L))
                                    .appendElementChained(new ScriptValue(interpreter, 16L))));
                    hidden.declareValue("hh", hidden.get("datestr").toObject().member("substring")
                            .invoke(new ChainedVector(interpreter, 2).appendElementChained(new ScriptValue(interpreter, 11L))
                                    .appendElementChained(new ScriptValue(interpreter, 13L))));
                    hidden.declareValue("ss", hidden.get("datestr").toObject().member("substring")
                            .invoke(new ChainedVector(interpreter, 2).appendElementChained(new ScriptValue(interpreter, 17L))
                                    .appendElementChained(new ScriptValue(interpreter, 19L))));
                    hidden.declareValue("mo", hidden.get("datestr").toObject().member("substring")
                            .invoke(new ChainedVector(interpreter, 2).appendElementChained(new ScriptValue(interpreter, 4L))
                                    .appendElementChained(new ScriptValue(interpreter, 7L))));
                    hidden.declareValue("dd", hidden.get("datestr").toObject().member("substring")
                            .invoke(new ChainedVector(interpreter, 2).appendElementChained(new ScriptValue(interpreter, 8L))
                                    .appendElementChained(new ScriptValue(interpreter, 10L))));
                    hidden.declareValue("yy", hidden.get("datestr").toObject().member("substring")
                            .invoke(new ChainedVector(interpreter, 2).appendElementChained(new ScriptValue(interpreter, 26L))
                                    .appendElementChained(new ScriptValue(interpreter, 30L))));
                    hidden.declareValue("monthArray", interpreter.arrayOf(new ChainedVector(interpreter, 12)
                            .appendElementChained(new ScriptValue(interpreter, "Jan"))
                            .appendElementChained(new ScriptValue(interpreter, "Feb"))
                            .appendElementChained(new ScriptValue(interpreter, "Mar"))
                            .appendElementChained(new ScriptValue(interpreter, "Apr"))
                            .appendElementChained(new ScriptValue(interpreter, "May"))
                            .appendElementChained(new ScriptValue(interpreter, "Jun"))
                            .appendElementChained(new ScriptValue(interpreter, "Jul"))
                            .appendElementChained(new ScriptValue(interpreter, "Aug"))
                            .appendElementChained(new ScriptValue(interpreter, "Sep"))
                            .appendElementChained(new ScriptValue(interpreter, "Oct"))
                            .appendElementChained(new ScriptValue(interpreter, "Nov"))
                            .appendElementChained(new ScriptValue(interpreter, "Dec"))));
                    hidden.declareValue("a", 0L);
                    // Finds mo in monthArray and replaces it with its zero-based index, so "Mar"
                    // becomes 2, the form setUTCMonth takes; a name not in the list stays a
                    // string.
                    while (interpreter.compare(hidden.get("a"), new ScriptValue(interpreter, 12L), 14).isTrue()) {
                        if (interpreter.compare(hidden.get("mo"), hidden.get("monthArray").toObject().item(hidden.get("a")), 12)
                                .toBoolean().isTrue()) {
                            hidden.assignValue("mo", hidden.get("a"));
                        }
                        interpreter.increment(hidden.get("a"), 2);
                    }
                    // The date starts from the current time, and each date and time field is then
                    // overwritten in UTC. Year, month and day are set together last, so that neither
                    // today's day (the 31st) nor today's year (for 29 February) moves it a month on.
                    hidden.declareValue("theDate", hidden.get("Date").constructObject(null));
                    hidden.get("theDate").toObject().member("setUTCMonth").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("mo")));
                    hidden.get("theDate").toObject().member("setUTCDate").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("dd")));
                    hidden.get("theDate").toObject().member("setUTCHours").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("hh")));
                    hidden.get("theDate").toObject().member("setUTCMinutes").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("mm")));
                    hidden.get("theDate").toObject().member("setUTCSeconds").invoke(new ChainedVector(interpreter, 1)
                            .appendElementChained(hidden.get("ss")));
                    hidden.get("theDate").toObject().member("setUTCFullYear").invoke(new ChainedVector(interpreter, 3)
                            .appendElementChained(hidden.get("yy")).appendElementChained(hidden.get("mo")).appendElementChained(hidden.get("dd")));
                    // getTimezoneOffset is in minutes, and the two multiplications turn -120
                    // minutes into -120 * 60 * 1000 = -7200000 milliseconds.
                    hidden.declareValue("offset_min", hidden.get("theDate").toObject().member("getTimezoneOffset")
                            .invoke((Vector) null));
                    hidden.declareValue("offset_mili", interpreter.arithmetic(interpreter.arithmetic(hidden.get("offset_min"),
                            new ScriptValue(interpreter, 60L), 23), new ScriptValue(interpreter, 1000L), 23));
                    hidden.declareValue("theDate_utc", interpreter.add(
                            hidden.get("theDate").toObject().member("getTime").invoke((Vector) null), hidden.get("offset_mili")));
                    // getMonth and getDate read local time, and getMonth counts from 0, hence the
                    // + 1: month index 2 and day 4 give "3/4 at " followed by
                    // getCurrentTimeFormat's text. The 1 is added before the "/" string, so 2 + 1
                    // is summed rather than concatenated.
                    hidden.declareValue("ret_str", interpreter.add(interpreter.add(interpreter.add(interpreter.add(
                            interpreter.add(hidden.get("theDate").toObject().member("getMonth").invoke((Vector) null),
                                    new ScriptValue(interpreter, 1L)),
                            new ScriptValue(interpreter, "/")),
                            hidden.get("theDate").toObject().member("getDate").invoke((Vector) null)),
                            new ScriptValue(interpreter, " at ")),
                            hidden.get("getCurrentTimeFormat").invoke(new ChainedVector(interpreter, 1)
                                    .appendElementChained(hidden.get("theDate")))));
                } catch (ScriptError err) {
                    // on a malformed date the raw string is returned
                    ScriptScope catchScope = new ScriptScope(interpreter, hidden);
                    catchScope.declareValue("e", err.error);
                    catchScope.assignValue("ret_str", catchScope.get("datestr"));
                }
                // Returned from outside the try, so both the normal and the error path end here.
                return hidden.get("ret_str");
            }
            default:
                // Ids not handled in either switch go to interpreter.fallback.dispatch.
                retval = interpreter.fallback.dispatch(methodName, id, hidden, methodArguments);
                break;
        }

        return retval;
    }

    /**
     * Leaves interpreter null; dispatch reads interpreter on its first line, so dispatching needs
     * an instance built with the other constructor.
     */
    public ScriptCommands() {
        super();
    }

    /**
     * Acquires an individual argument from an argument vector at the specified
     * index.
     * @param methodArguments the argument vector
     * @param index the zero-based index of the requested argument
     * @return the requested argument value.
     * @throws IllegalArgumentException if <code>methodArguments</code> is
     *                  <code>null</code>.
     * @throws IndexOutOfBoundsException if <code>methodArguments.size()</code>
     *                  is not greater than <code>index</code> (i.e., the
     *                  argument at <code>index</code> does not exist).
     */
    public static ScriptValue getArgument(Vector methodArguments, int index) {
        // The null check comes before the size check, so a null list yields
        // IllegalArgumentException rather than NullPointerException.
        if (methodArguments == null) {
            throw new IllegalArgumentException("Missing parameter list.");
        }
        if (methodArguments.size() <= index) {
            throw new IndexOutOfBoundsException("Missing parameter.");
        }

        // The cast requires ScriptValue elements; any other element type throws ClassCastException
        // here.
        return (ScriptValue) methodArguments.elementAt(index);
    }

    public static String getStringArgument(Vector args, int i) {
        // Strict form: a non-string argument throws IllegalArgumentException instead of being
        // converted.
        return getStringArgumentChecked(args, i, true);
    }

    public static String getStringArgumentChecked(Vector methodArguments, int index, boolean strict) {
        // A missing list or index fails in getArgument before any type check runs.
        return asString(getArgument(methodArguments, index), strict);
    }

    /**
     * Non-strict mode converts any value through toPrimitive().stringValue(); strict mode first
     * requires the string type code and throws otherwise.
     */
    public static String asString(ScriptValue argument, boolean strict) {
        // 16 is the string type code
        if (strict && argument.getType() != 16) {
            throw new IllegalArgumentException("Argument must be String.");
        }

        return argument.toPrimitive().stringValue();
    }

    /**
     * Fetches argument i and returns it as a ConstructorBinding through toFunction, throwing
     * IllegalArgumentException unless its type is the function type; a missing argument fails in
     * getArgument first.
     */
    public static ConstructorBinding getFunctionArgument(Vector args, int i) {
        ScriptValue arg;

        // 32 is the function type code
        if ((arg = getArgument(args, i)).getType() != 32) {
            throw new IllegalArgumentException("Argument must be function.");
        }

        return arg.toFunction();
    }

}
