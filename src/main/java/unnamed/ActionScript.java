/*
 * Runs the numbered event handlers of a script-driven Twitter client, each ActionScript instance
 * bound at construction to one actionId and a captured ScriptScope. invokeWith picks or builds the
 * working scope, then switches on actionId to run one handler body, passing the higher ids to
 * invokeContinued and, from there, any id neither switch lists to interp.actionTable.dispatch.
 * Handlers share state only through script variables looked up by name (twitid, twitpwd, numtwits,
 * xmlhttp, lastelid, globalDMs, curseldm and others). A request started in one case is finished by
 * the case installed as xmlhttp's onreadystatechange. Several cases build new ActionScript
 * instances for buttons and menu items, passing their own scope sc so those handlers start from
 * the variables of the case that created them.
 */
package unnamed;

import java.util.Vector;

/**
 * Extends ConstructorBinding, whose constructor receives the interpreter and the captured scope;
 * the inherited scope field is what invokeWith falls back to when a call supplies no scope.
 */
final class ActionScript extends ConstructorBinding {
    /**
     * Selects the switch branch this instance runs; it is only assigned in the constructor, so the
     * same instance takes the same branch on every call.
     */
    private int actionId;
    /**
     * Not read by any case in either switch; it is only forwarded through invokeContinued to
     * actionTable.dispatch for ids handled there.
     */
    private String handlerName;
    /**
     * Returned by invokeWith after a case breaks. It starts as UNDEFINED and only the default
     * branch assigns it, so cases handled directly in invokeWith return UNDEFINED unless they
     * return a value early.
     */
    private ScriptValue result;
    /**
     * Shared interpreter that supplies the constants NULL, UNDEFINED, TRUE and FALSE, the
     * binaryOp, arithmeticOp, add and increment operators, newInstance and the actionTable used
     * for ids outside both switches.
     */
    private final Interpreter interp;

    ActionScript(Interpreter interpreter, String name, int id, ScriptScope sc) {
        super(interpreter, sc, null);
        interp=interpreter;
        // result has to begin as UNDEFINED because most cases end with break and never assign it.
        result=interp.UNDEFINED;
        handlerName=name;
        actionId=id;
    }

    /**
     * Runs the branch for actionId with args as the raw argument Vector; each case binds those
     * arguments itself through bindArguments with its own parameter list. Returns a value a case
     * returns early, otherwise result. callCx is only attached when a scope is supplied.
     */
    public final ScriptValue invokeWith(ScriptScope scope, CallContext callCx, Vector args) {
        ScriptScope sc;
        // A null scope gives the call a new ScriptScope built from interp and the captured scope,
        // which holds the variables this call declares.
        if (scope == null)
        { sc=new ScriptScope(interp, this.scope);
          // scope is rewritten to the captured scope so that the default branch hands a non-null
          // outer scope to invokeContinued and on to actionTable.dispatch.
          scope=this.scope;
        }
        else
        { sc=scope;
          // With a caller scope, the case runs directly in that scope, and callCx is attached to
          // the interpreter and that scope before any script code of the case executes.
          callCx.attach(interp, scope, null);
        }
        // Every case begins with bindArguments, passing null for handlers without parameters or an
        // Interpreter.PARAMS_ constant; the names the case reads afterwards show what each
        // constant binds, e.g. PARAMS_MESSAGE is followed by reads of message and PARAMS_UID_MAXID
        // by reads of uid and maxid.
        switch (actionId) {
          // Start-up handler: hooks keyDivert to body key presses, loads the four saved settings
          // from CMLocalStore, adjusts the menu on devices matched by deviceFamily, shows the
          // version text, copies the settings into the form and finally opens either the settings
          // page or the feed page.
          case 936: sc.bindArguments(null, args);
                    // body.onkeypress is given the script value keyDivert, so key presses on the
                    // body are routed to that function from here on.
                    sc.get("document").asObject().getProperty("body").asObject().property("onkeypress").set(sc.get("keyDivert"));
                    // twitid is reset to UNDEFINED before the store is read, so when the stored
                    // value is not taken it stays UNDEFINED, and that UNDEFINED is what the final
                    // branch of this case tests to decide whether to open settingsdiv.
                    sc.assignValue("twitid", interp.UNDEFINED);
                    // tmp is declared once here and then reused through assignValue for the three
                    // later store reads.
                    sc.declareValue("tmp", sc.get("CMLocalStore").asObject().getProperty("getString").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitid"))));
                    // The NULL comparison guards the length read inside the branch, since
                    // tmp.length is only taken when that comparison holds; comparing the length
                    // with 0 then chooses between keeping tmp and leaving UNDEFINED.
                    if (interp.binaryOp(sc.get("tmp"), interp.NULL, 13).toBoolean().booleanValue()) {
                      sc.assignValue("twitid", interp.binaryOp(sc.get("tmp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()?
                          sc.get("tmp"):interp.UNDEFINED
                                           );
                    }
                    // twitpwd goes through the same reset, read, NULL comparison and length
                    // comparison as twitid, with tmp reassigned rather than redeclared.
                    sc.assignValue("twitpwd", interp.UNDEFINED);
                    sc.assignValue("tmp", sc.get("CMLocalStore").asObject().getProperty("getString").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitpwd"))));
                    if (interp.binaryOp(sc.get("tmp"), interp.NULL, 13).toBoolean().booleanValue()) {
                      sc.assignValue("twitpwd", interp.binaryOp(sc.get("tmp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()?
                          sc.get("tmp"):interp.UNDEFINED
                                           );
                    }
                    // The stored avatars setting is read as a string under the key "avatars" with
                    // no NULL guard before the comparison below.
                    sc.assignValue("tmp", sc.get("CMLocalStore").asObject().getProperty("getString").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "avatars"))));
                    // avatars becomes FALSE when the comparison of tmp with the string "false"
                    // holds and TRUE otherwise, so the variable always ends up one of the two
                    // boolean constants and never keeps the raw stored string; case 938 writes it
                    // back as "true" or "false".
                    sc.assignValue("avatars", interp.binaryOp(sc.get("tmp"), new ScriptValue(interp, "false"), 12).toBoolean().booleanValue()?
                        interp.FALSE:interp.TRUE
                                   );
                    // numtwits uses the string "10" instead of UNDEFINED as its fallback inside
                    // the NULL branch; that string is what case 951 and case 958 append after
                    // count=, giving count=10 when the stored value is not taken.
                    sc.assignValue("tmp", sc.get("CMLocalStore").asObject().getProperty("getString").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "numtwits"))));
                    if (interp.binaryOp(sc.get("tmp"), interp.NULL, 13).toBoolean().booleanValue()) {
                      sc.assignValue("numtwits", interp.binaryOp(sc.get("tmp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()?
                          sc.get("tmp"):new ScriptValue(interp, "10")
                                           );
                    }
                    // indexOf on CMApplication.deviceFamily is compared with -1; when that
                    // comparison holds, the last menuHolder slot is cleared with setMenuItem(NULL,
                    // index) and isRim is set TRUE, and otherwise isRim is left as it was.
                    if (interp.binaryOp(sc.get("CMApplication").asObject().getProperty("deviceFamily").asObject().getProperty("indexOf").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "RIM_"))), new ScriptValue(interp, -1L), 16).toBoolean().booleanValue()) {
                      sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("setMenuItem").call((new ChainedVector(interp, 2)).appendElementChained(interp.NULL).appendElementChained(interp.arithmeticOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("length"), new ScriptValue(interp, 1L), 22))); // clear the last menu item
                      sc.assignValue("isRim", interp.TRUE);
                    }
                    // ver comes from the MIDlet-Version system property of the running
                    // application.
                    sc.declareValue("ver", sc.get("CMApplication").asObject().getProperty("getSystemProperty").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "MIDlet-Version"))));
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "verinfo"))).asObject().property("textContent").set(
                       interp.add(new ScriptValue(interp, "Copyright 2009, Version "), interp.binaryOp(sc.get("ver"), interp.UNDEFINED, 45).toBoolean().booleanValue()?
                        new ScriptValue(interp, "0.0.0"):sc.get("ver")
                          )
                                                                                                                                             );
                    // menuHolder.available is the flag the later cases test to choose between the
                    // native menu and the HTML menu; here a comparison with TRUE turns
                    // window.toolbar off.
                    if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.TRUE, 12).toBoolean().booleanValue()) {
                      sc.get("window").asObject().property("toolbar").set(interp.FALSE);
                    }
                    
                    /* Now copy the configuration variables into the form */
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitid"))).asObject().property("value").set(
                       interp.binaryOp(sc.get("twitid"), interp.NULL, 12).toBoolean().booleanValue()?new ScriptValue(interp, ""):sc.get("twitid")
                                                                                                              );
                    // Both credential fields receive "" when their variable compared with NULL
                    // holds and the loaded value otherwise; an UNDEFINED left by the loading steps
                    // goes through the same comparison.
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitpwd"))).asObject().property("value").set(
                       interp.binaryOp(sc.get("twitpwd"), interp.NULL, 12).toBoolean().booleanValue()?new ScriptValue(interp, ""):sc.get("twitpwd")
                                                                                                              );
                    // The avatars checkbox is only ever set unchecked here; when the comparison
                    // with FALSE does not hold, checked keeps whatever state the element already
                    // had.
                    if (interp.binaryOp(sc.get("avatars"), interp.FALSE, 12).toBoolean().booleanValue()) {
                      sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "avatars"))).asObject().property("checked").set(
                       interp.FALSE
                                                                                                                                                                         );
                    }
                    // numtwits is copied to the form without any test, so the field shows whatever
                    // numtwits holds at this point, loaded or "10".
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "numtwits"))).asObject().property("value").set(
                       sc.get("numtwits")
                                                                                                              );
                    
                    /* Are we starting with no user id? If so, show the settings div immediately */
                    if (interp.binaryOp(sc.get("twitid"), interp.UNDEFINED, 45).toBoolean().booleanValue()) {
                      // The settings page opens when twitid compared with UNDEFINED holds; the
                      // twitid field is focused and its id stored in lastelid, which cases 942 and
                      // 946 use to restore focus after the menu or a message box closes.
                      sc.get("setPage").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "settingsdiv")));
                      sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitid"))).asObject().getProperty("focus").call((Vector)null);
                      sc.assignString("lastelid", "twitid");
                    }
                    else {
                      // The feed page opens without focusing an element or setting lastelid.
                      sc.get("setPage").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "feeddiv")));
                    }
                    // break leads to return result, so the start-up handler returns UNDEFINED.
                    break;
          case 937: sc.bindArguments(null, args); // button handlers have no arguments
                    // Only the two form fields are emptied; the twitid and twitpwd variables and
                    // their CMLocalStore copies are left unchanged until the save handler in case
                    // 938 runs.
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitid"))).asObject().property("value").setString(
                        ""
                                                                                                              );
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitpwd"))).asObject().property("value").setString(
                       ""
                                                                                                               );
                    break;
          case 938: sc.bindArguments(null, args); // button handlers have no arguments
                    // Each setting is read from the form into its shared variable and then saved
                    // with setString in that order, keeping the variables and CMLocalStore in
                    // step; a ScriptError at any step jumps to the catch and skips every later
                    // save and both resets at the end.
                    try  {
                      sc.assignValue("twitid", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitid"))).asObject().getProperty("value"));
                      sc.assignValue("twitpwd", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitpwd"))).asObject().getProperty("value"));
                      sc.get("CMLocalStore").asObject().getProperty("setString").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "twitid")).appendElementChained(sc.get("twitid"))); // save to local store
                      sc.get("CMLocalStore").asObject().getProperty("setString").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "twitpwd")).appendElementChained(sc.get("twitpwd"))); // save to local store
                      // avatars takes the checkbox's checked value directly, a boolean rather than
                      // the string form it is stored in.
                      sc.assignValue("avatars", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "avatars"))).asObject().getProperty("checked"));
                      // The stored form is the string "true" or "false" chosen by the truthiness
                      // of avatars, the same strings case 936 compares with "false" when it loads
                      // the setting back.
                      sc.get("CMLocalStore").asObject().getProperty("setString").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "avatars")).appendElementChained(sc.get("avatars").toBoolean().booleanValue()?new ScriptValue(interp, "true"):new ScriptValue(interp, "false"))); // save to local store
                      sc.assignValue("numtwits", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "numtwits"))).asObject().getProperty("value"));
                      // When numtwits.length compared with 0 holds, "10" is substituted and
                      // written back to the numtwits field, so the form shows the same value that
                      // is saved next.
                      if (interp.binaryOp(sc.get("numtwits").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()) {
                         sc.assignString("numtwits", "10");
                         sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "numtwits"))).asObject().property("value").set(
                                sc.get("numtwits")
                                                                                                              );
                      }
                      // numtwits is saved only after the fallback has been applied, so the stored
                      // value is the one later appended as the count parameter.
                      sc.get("CMLocalStore").asObject().getProperty("setString").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "numtwits")).appendElementChained(sc.get("numtwits"))); // save to local store
                      // globalTwits becomes NULL and lasttweetidx -1 only after all four settings
                      // have been saved; an error earlier in the block leaves both as they were.
                      sc.assignValue("globalTwits", interp.NULL);
                      sc.assignLong("lasttweetidx", -1L);
                    } catch (ScriptError ex) {
                       // The catch works in a new ScriptScope built on sc that declares e as the
                       // value carried by the ScriptError, then passes e to showResponse; every
                       // catch in this file follows the same pattern.
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                       break;
          // Verifies the credentials typed into the form, not the saved ones: testid and testpwd
          // are read from the fields and sent as the user and password arguments of open, and the
          // reply is handled by verifyHandler.
          case 939: sc.bindArguments(null, args); // button handlers have no arguments
                    try {
                        sc.declareValue("testid", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitid"))).asObject().getProperty("value"));
                        sc.declareValue("testpwd", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twitpwd"))).asObject().getProperty("value"));
                        // testid is rejected with a ScriptError carrying a fixed message when
                        // either its NULL comparison or its length comparison with 0 holds; the ||
                        // short-circuits, so length is not read when the NULL comparison already
                        // holds.
                        if (
                             new ScriptValue(interp, 
                                interp.binaryOp(sc.get("testid"), interp.NULL, 12).toBoolean().booleanValue() ||
                                interp.binaryOp(sc.get("testid").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                                            ).toBoolean().booleanValue()
                           ) throw new ScriptError(interp, new ScriptValue(interp,"There is no Twitter ID to verify."));
                        // xmlhttp is shared by every request in this file: it is built from
                        // CMXMLHttpRequest when the NULL comparison holds, otherwise abort is
                        // called on the existing object and the same object is reused for this
                        // request.
                        if (interp.binaryOp(sc.get("xmlhttp"), interp.NULL, 12).toBoolean().booleanValue()) {
                            sc.assignValue("xmlhttp", sc.get("CMXMLHttpRequest").construct(null));
                         }
                         else {
                            sc.get("xmlhttp").asObject().getProperty("abort").call((Vector)null);
                         }
                         // onreadystatechange is set before open and send so the handler is in
                         // place for the whole request; the same object later gets
                         // timelineHandler, dmHandler or followUserHandler, whichever request was
                         // started last.
                         sc.get("xmlhttp").asObject().property("onreadystatechange").set(sc.get("verifyHandler"));
                         // open is called with four arguments: the method "GET", the verification
                         // URL, then testid and testpwd as user and password.
                         sc.get("xmlhttp").asObject().getProperty("open").call((new ChainedVector(interp, 4)).appendElementChained(new ScriptValue(interp, "GET")).appendElementChained(new ScriptValue(interp, "https://twitter.com/account/verify_credentials.json")).appendElementChained(sc.get("testid")).appendElementChained(sc.get("testpwd")));
                         sc.get("xmlhttp").asObject().getProperty("send").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL));
                         // The waiting text is set after send and is cleared by case 940 through
                         // setStatusText(NULL) when the request completes.
                         sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "Validating credentials please wait...")));
                    } catch (ScriptError ex) {
                       // On error the tweet table "twits" has its textContent emptied when it
                       // passes the NULL comparison, before the error is shown with showResponse.
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       ssc.declareValue("feedDiv", ssc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twits")))); // get the table we use to display the tweets
                       if (interp.binaryOp(ssc.get("feedDiv"), interp.NULL, 13).toBoolean().booleanValue()) {
                          ssc.get("feedDiv").asObject().property("textContent").setString("");
                       }
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                    // Returns TRUE after both a started request and a caught error, unlike the
                    // neighbouring cases that break and return result.
                    return interp.TRUE;
          case 940: sc.bindArguments(null, args); // handling of twitter authentication queries
                    // This handler is called for each state change of the request, but only the
                    // branch where readyState compared with 4 holds does any work; other states
                    // fall through to break and return result.
                    if (interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("readyState"), new ScriptValue(interp, 4L), 12).toBoolean().booleanValue()) {  // status 4 is complete
                       try {
                            sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL)); // clear the status bar
                            // status is tested in a fixed order: the pair 500 with statusText
                            // "Unauthorized", then 200, 204, 401, and anything else goes to the
                            // generic error path; every branch except the 200 one ends in a throw,
                            // so the single catch below reports all of them.
                            sc.declareValue("status", sc.get("xmlhttp").asObject().getProperty("status"));
                            if (
                               new ScriptValue(interp, 
                                  interp.binaryOp(sc.get("status"), new ScriptValue(interp, 500L), 12).toBoolean().booleanValue() && 
                                  interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("statusText"), new ScriptValue(interp, "Unauthorized"), 12).toBoolean().booleanValue()
                                               ).toBoolean().booleanValue()
                              )  throw new ScriptError(interp, new ScriptValue(interp,"Twitter could not authenticate you, please check your credentials and try again."));
                            else if (interp.binaryOp(sc.get("status"), new ScriptValue(interp,200L),12).toBoolean().booleanValue()) {
                               // In the 200 branch the first four characters of responseText,
                               // taken with substring(0, 4), are compared with "Unau", and a match
                               // throws the same could-not-authenticate message as the other
                               // failure branches.
                               sc.declareValue("auth", sc.get("xmlhttp").asObject().getProperty("responseText"));
                               if (
                                  interp.binaryOp(sc.get("auth").asObject().getProperty("substring").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, 0L)).appendElementChained(new ScriptValue(interp, 4L))), new ScriptValue(interp, "Unau"),12).toBoolean().booleanValue()
                                  ) throw new ScriptError(interp, new ScriptValue(interp,"Twitter could not authenticate you, please check your credentials and try again."));  // credentials invalid
                               // Only after both checks pass is the LOGIN analytics event sent
                               // with a NULL second argument, saveTwitterCreds called with no
                               // arguments, and the feed page opened.
                               sc.get("CMAnalytics").asObject().getProperty("onEvent").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "LOGIN")).appendElementChained(interp.NULL));
                               sc.get("saveTwitterCreds").call((Vector)null);
                               sc.get("setPage").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "feeddiv"))); // set the 'page' to the feed table
                            }  else if (interp.binaryOp(sc.get("status"), new ScriptValue(interp, 204L),12).toBoolean().booleanValue()) {
                                 throw new ScriptError(interp, new ScriptValue(interp,"Request has been cancelled"));
                            } else if (interp.binaryOp(sc.get("status"), new ScriptValue(interp, 401L),12).toBoolean().booleanValue()) {
                                throw new ScriptError(interp, new ScriptValue(interp, "Twitter could not authenticate you, please check your credentials and try again."));
                            } else {
                               // For any other status, getJSONError receives the raw responseText;
                               // a resp that passes its NULL comparison and whose length
                               // comparison with 0 holds is thrown as the message, otherwise
                               // statusText is tried next.
                               sc.declareValue("resp", sc.get("getJSONError").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("xmlhttp").asObject().getProperty("responseText"))));
                               if (new ScriptValue(interp,
                                     interp.binaryOp(sc.get("resp"), interp.NULL, 13).toBoolean().booleanValue() && 
                                     interp.binaryOp(sc.get("resp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()
                                                  ).toBoolean().booleanValue()
                                 ) throw new ScriptError(interp, sc.get("resp"));
                               // msg falls back to "HTTP status code: " joined with xmlhttp.status
                               // when the combined NULL, UNDEFINED and length test on statusText
                               // holds; e.g. with status 503 the shown error is "Failed to make
                               // network request: HTTP status code: 503".
                               sc.declareValue("msg", sc.get("xmlhttp").asObject().getProperty("statusText"));
                               if (
                                 new ScriptValue(interp,
                                   interp.binaryOp(sc.get("msg"), interp.NULL, 45).toBoolean().booleanValue() ||
                                   new ScriptValue(interp,
                                      interp.binaryOp(sc.get("msg"), interp.UNDEFINED, 45).toBoolean().booleanValue() ||
                                      interp.binaryOp(sc.get("msg").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                                                   ).toBoolean().booleanValue()
                                               ).toBoolean().booleanValue()
                                  ) sc.assignValue("msg", interp.add(new ScriptValue(interp, "HTTP status code: "), sc.get("xmlhttp").asObject().getProperty("status")));
                                  // This throw is not governed by the if above; only the
                                  // assignValue is, so the error is thrown whether or not the
                                  // fallback text was used.
                                  throw new ScriptError(interp, interp.add(new ScriptValue(interp, "Failed to make network request: "), sc.get("msg")));
                           }
                       } catch (ScriptError ex) {
                         ScriptScope ssc=new ScriptScope(interp, sc);
                         ssc.declareValue("e", ex.error);
                         // twitid is set to NULL through the catch scope before showResponse runs,
                         // after every error raised in this branch.
                         ssc.assignValue("twitid", interp.NULL);
                         ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                       }
                    }
                    break;
          case 941: // hide the HTML menu if it is shown
                    sc.bindArguments(null, args); // handlers have no arguments
                    // This check runs right after bindArguments, before any element lookup, so on
                    // devices with the native menu the HTML menu element is never touched.
                    if (sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available").toBoolean().booleanValue()) return interp.NULL; // native menu in use, not our HTML version
                    sc.declareValue("menu", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "menu"))));
                    // The menu is changed only through the script function toggleMenu, called when
                    // the comparison of menu.style.display with "none" holds; this case sets no
                    // display value itself.
                    if (        
                      interp.binaryOp(sc.get("menu").asObject().getProperty("style").asObject().getProperty("display"), new ScriptValue(interp, "none"), 13).toBoolean().booleanValue()
                    ) sc.get("toggleMenu").call((Vector)null);
                    break;
          case 942: // show or hide the HTML menu
                    sc.bindArguments(null, args); // handlers have no arguments
                    if (sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available").toBoolean().booleanValue()) return interp.NULL; // native menu in use, not our HTML version
                    sc.declareValue("menu", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "menu"))));
                    // The branch depends on comparing menu.style.display with "none": the first
                    // branch rebuilds the entries, shows the menu and focuses firstmenu, and the
                    // second hides it and moves focus back.
                    if (        
                      interp.binaryOp(sc.get("menu").asObject().getProperty("style").asObject().getProperty("display"), new ScriptValue(interp, "none"), 12).toBoolean().booleanValue()
                    ) {
                       // lastpageid chooses the builder: when it compares with "dmdiv",
                       // updateDMMenus rebuilds the direct-message items, otherwise
                       // updateTwitMenus runs.
                       if (interp.binaryOp(sc.get("lastpageid"), new ScriptValue(interp, "dmdiv"), 12).toBoolean().booleanValue()) {
                           sc.get("updateDMMenus").call((Vector)null);
                       }
                       else {
                           sc.get("updateTwitMenus").call((Vector)null);
                       }
                       // The entries are rebuilt before display becomes "block", and
                       // toggleNonMenuElements then receives TRUE; the closing branch passes
                       // FALSE.
                       sc.get("menu").asObject().getProperty("style").asObject().property("display").setString("block");
                       sc.get("toggleNonMenuElements").call((new ChainedVector(interp, 1)).appendElementChained(interp.TRUE));
                       // fm is focused only when it passes the NULL comparison, so a menu without
                       // a firstmenu element opens without moving focus.
                       sc.declareValue("fm", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))));
                       if (interp.binaryOp(sc.get("fm"), interp.NULL, 13).toBoolean().booleanValue()) {
                           sc.get("fm").asObject().getProperty("focus").call((Vector)null);
                       }
                    }
                    else {
                       sc.get("menu").asObject().getProperty("style").asObject().property("display").setString("none");
                       sc.get("toggleNonMenuElements").call((new ChainedVector(interp, 1)).appendElementChained(interp.FALSE));
                       // Focus returns to lastelid's element when both lastelid and the element
                       // found for it pass the NULL comparison; the element is blurred first and
                       // then focused.
                       if (interp.binaryOp(sc.get("lastelid"), interp.NULL, 13).toBoolean().booleanValue()) {
                           sc.declareValue("item", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("lastelid"))));
                           if (interp.binaryOp(sc.get("item"), interp.NULL, 13).toBoolean().booleanValue()) {
                              sc.get("item").asObject().getProperty("blur").call((Vector)null);
                              sc.get("item").asObject().getProperty("focus").call((Vector)null); // restore last focus point
                           }
                           else {
                              // When lastelid names no element found by getElementById, firstmenu
                              // is focused and then blurred, the same fallback used below when
                              // lastelid itself fails the test.
                              sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))).asObject().getProperty("focus").call((Vector)null);
                              sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))).asObject().getProperty("blur").call((Vector)null);
                           }
                       }
                       else {
                           sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))).asObject().getProperty("focus").call((Vector)null);
                           sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))).asObject().getProperty("blur").call((Vector)null);
                       }
                    }
                    break;
         case 943:  sc.bindArguments(Interpreter.PARAMS_DISABLE,args); // arg is TRUE/FALSE whether they should be active or disabled
                    // Two passes, first over every a element and then over every input element,
                    // copy disable into the disabled property of those whose parentNode.className
                    // compared with "menu" holds.
                    sc.declareValue("buts", sc.get("document").asObject().getProperty("getElementsByTagName").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "a"))));
                    sc.assignLong("i", 0L);
                    // The loop condition re-reads buts.length on every pass and uses binaryOp's
                    // result directly through booleanValue, without toBoolean.
                    while (interp.binaryOp(sc.get("i"), sc.get("buts").asObject().getProperty("length"),14).booleanValue()) {
                       if (interp.binaryOp(sc.get("buts").asObject().getElement(sc.get("i")).asObject().getProperty("parentNode").asObject().getProperty("className"),
                                           new ScriptValue(interp, "menu"), 13).toBoolean().booleanValue()) {
                           sc.get("buts").asObject().getElement(sc.get("i")).asObject().property("disabled").set(
                                sc.get("disable")
                             );
                       }
                       interp.increment(sc.get("i"),2); // i+=1
                    }
                    // buts is declared again for the input list and i is reset to 0, since the
                    // same two variables drive both passes.
                    sc.declareValue("buts", sc.get("document").asObject().getProperty("getElementsByTagName").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "input"))));
                    sc.assignLong("i", 0L);
                    while (interp.binaryOp(sc.get("i"), sc.get("buts").asObject().getProperty("length"),14).booleanValue()) {
                       if (interp.binaryOp(sc.get("buts").asObject().getElement(sc.get("i")).asObject().getProperty("parentNode").asObject().getProperty("className"),
                                           new ScriptValue(interp, "menu"), 13).toBoolean().booleanValue()) {
                           sc.get("buts").asObject().getElement(sc.get("i")).asObject().property("disabled").set(
                                sc.get("disable")
                             );
                       }
                       interp.increment(sc.get("i"),2); // i+=1
                    }
                    break;
         case 944:  sc.bindArguments(Interpreter.PARAMS_FIRST_GOTIT,args); // args are TRUE/FALSE, TRUE/FALSE indicating whether focus was gained or lost and first/last menu item
                    // first picks which flag receives gotit: onfirstMenu when it is truthy,
                    // otherwise onlastMenu; case 945 reads both flags when a key is pressed inside
                    // the open menu.
                    if (sc.get("first").toBoolean().booleanValue()) {
                       sc.assignValue("onfirstMenu", sc.get("gotit"));
                    }
                    else {
                       sc.assignValue("onlastMenu", sc.get("gotit"));
                    }
                    break;
         case 945:  sc.bindArguments(Interpreter.PARAMS_KEY_PRESSED,args); // arg is the key event
                    // A which value of -6 or -7 returns TRUE before the menu element is even
                    // looked up, so those two codes never reach the focus-wrapping logic below.
                    if (new ScriptValue(interp, 
                           interp.binaryOp(sc.get("keyPressed").asObject().getProperty("which"), new ScriptValue(interp, -6L),12).toBoolean().booleanValue() ||
                           interp.binaryOp(sc.get("keyPressed").asObject().getProperty("which"), new ScriptValue(interp, -7L),12).toBoolean().booleanValue()
                       ).toBoolean().booleanValue()
                       ) return interp.TRUE;
                    sc.declareValue("menu", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "menu"))));
                    // The menu branch runs only when the menu element passes the NULL comparison
                    // and its display compared with "block" holds; the && short-circuits, so style
                    // is not read from a menu that fails the first test.
                    if (new ScriptValue(interp, 
                           interp.binaryOp(sc.get("menu"), interp.NULL, 13).toBoolean().booleanValue() && interp.binaryOp(sc.get("menu").asObject().getProperty("style").asObject().getProperty("display"), new ScriptValue(interp, "block"),12).toBoolean().booleanValue() 
                       ).toBoolean().booleanValue()           
                       ) {
                         // In the open menu, which -1 together with onfirstMenu moves focus to
                         // lastmenu, and which -2 together with onlastMenu moves it to firstmenu;
                         // both return FALSE, and every other key falls through to the TRUE at the
                         // end.
                         if (interp.binaryOp(sc.get("keyPressed").asObject().getProperty("which"), new ScriptValue(interp, -1L), 12).toBoolean().booleanValue()) {
                            if (interp.binaryOp(sc.get("onfirstMenu"), interp.TRUE, 12).toBoolean().booleanValue()) {  // are we on the first menu item?
                                sc.declareValue("last", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "lastmenu"))));
                                if (interp.binaryOp(sc.get("last"), interp.NULL, 13).toBoolean().booleanValue()) {
                                   sc.get("last").asObject().getProperty("focus").call((Vector)null);
                                }
                                return interp.FALSE; // we handled the keypress
                            }
                         } else {
                             if (interp.binaryOp(sc.get("keyPressed").asObject().getProperty("which"), new ScriptValue(interp, -2L), 12).toBoolean().booleanValue()) {
                                if (interp.binaryOp(sc.get("onlastMenu"), interp.TRUE, 12).toBoolean().booleanValue()) {  // are we on the last menu item?
                                    // The variable called last is reused here to hold the
                                    // firstmenu element.
                                    sc.declareValue("last", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))));
                                    if (interp.binaryOp(sc.get("last"), interp.NULL, 13).toBoolean().booleanValue()) {
                                       sc.get("last").asObject().getProperty("focus").call((Vector)null);
                                    }
                                    return interp.FALSE; // we handled the keypress
                                }
                              }
                         }
                    } else {
                        // When the menu is not open, the tweeturls element is tested the same way,
                        // and -1 with onfirstLink or -2 with onlastLink returns FALSE without
                        // moving focus.
                        sc.declareValue("urldiv",sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp,"tweeturls"))));
                        if (new ScriptValue(interp,
                               interp.binaryOp(sc.get("urldiv"),interp.NULL, 13).toBoolean().booleanValue() &&
                               interp.binaryOp(sc.get("urldiv").asObject().getProperty("style").asObject().getProperty("display"), new ScriptValue(interp, "block"), 12).toBoolean().booleanValue()
                                            ).toBoolean().booleanValue()
                           ) {
                                 if (interp.binaryOp(sc.get("keyPressed").asObject().getProperty("which"), new ScriptValue(interp, -1L), 12).toBoolean().booleanValue()) {
                                    if (interp.binaryOp(sc.get("onfirstLink"),interp.TRUE,12).toBoolean().booleanValue()) {
                                        return interp.FALSE; // we handled the keypress
                                    }
                                 } else {
                                     if ((interp.binaryOp(sc.get("keyPressed").asObject().getProperty("which"), new ScriptValue(interp, -2L), 12).toBoolean().booleanValue()) &&
                                         (interp.binaryOp(sc.get("onlastLink"),interp.TRUE,12).toBoolean().booleanValue())) {
                                        return interp.FALSE; // we handled the keypress
                                     }
                                  }
                           }
                    }
                    // Any key not handled above returns TRUE, the same value as the early return
                    // for -6 and -7.
                    return interp.TRUE;
         case 946:  sc.bindArguments(null, args); // no arguments
                    sc.declareValue("messageBox", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp,"messageBox"))));
                    // Acts only when messageBox passes the NULL comparison and its visibility
                    // compared with "visible" holds; otherwise the case ends with break and
                    // returns result.
                    if (new ScriptValue(interp,
                            interp.binaryOp(sc.get("messageBox"),interp.NULL, 13).toBoolean().booleanValue() &&
                            interp.binaryOp(sc.get("messageBox").asObject().getProperty("style").asObject().getProperty("visibility"), new ScriptValue(interp, "visible"), 12).toBoolean().booleanValue()
                                            ).toBoolean().booleanValue()
                       ) {
                            // Closing undoes case 948 in order: the box is hidden,
                            // disableClickables is called with FALSE and "closebtn" where case 948
                            // used TRUE, toggleNonMenuElements receives FALSE, the OK button is
                            // blurred and disabled, and focus returns to lastelid's element.
                            sc.get("messageBox").asObject().getProperty("style").asObject().property("visibility").setString("hidden");
                            sc.get("disableClickables").call((new ChainedVector(interp, 2)).appendElementChained(interp.FALSE).appendElementChained(new ScriptValue(interp, "closebtn")));
                            sc.get("toggleNonMenuElements").call((new ChainedVector(interp, 1)).appendElementChained(interp.FALSE));
                            sc.declareValue("clbtn", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "closebtn"))));
                            // The OK button is disabled but stays in the box; case 948 sets
                            // messageBox.textContent before appending a new button for the next
                            // message.
                            if (interp.binaryOp(sc.get("clbtn"), interp.NULL, 13).toBoolean().booleanValue()) {
                                sc.get("clbtn").asObject().getProperty("blur").call((Vector)null);
                                sc.get("clbtn").asObject().property("disabled").set(interp.TRUE);
                            }
                            // Focus is restored only when lastelid and the element found for it
                            // both pass the NULL comparison; otherwise no element is focused.
                            if (interp.binaryOp(sc.get("lastelid"), interp.NULL, 13).toBoolean().booleanValue()) {
                               sc.declareValue("item", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("lastelid"))));
                               if (interp.binaryOp(sc.get("item"), interp.NULL, 13).toBoolean().booleanValue()) {
                                  sc.get("item").asObject().getProperty("focus").call((Vector)null); // restore last focus point
                               }
                            }
                       }
                       break;
         // Arguments bind to disable and closeid; disable is copied into the disabled property of
         // each a and input element whose id compared with closeid holds, and then into both soft
         // keys on devices where menuHolder.available compared with FALSE holds.
         case 947:  sc.bindArguments(Interpreter.PARAMS_DISABLE_CLOSEID, args);
                    sc.declareValue("elems", sc.get("document").asObject().getProperty("getElementsByTagName").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "a"))));
                    sc.assignLong("i", 0L);
                    // Like case 943, the loop re-reads elems.length on each pass and steps i
                    // through interp.increment.
                    while (interp.binaryOp(sc.get("i"), sc.get("elems").asObject().getProperty("length"),14).booleanValue()) {
                       if (interp.binaryOp(sc.get("elems").asObject().getElement(sc.get("i")).asObject().getProperty("id"),
                                           sc.get("closeid"), 13).toBoolean().booleanValue()) {
                           sc.get("elems").asObject().getElement(sc.get("i")).asObject().property("disabled").set(
                                sc.get("disable")
                             );
                       }
                       interp.increment(sc.get("i"),2); // i+=1
                    }
                    // elems is reassigned with assignValue here, and i is reset to 0 so the input
                    // pass starts from the first element.
                    sc.assignValue("elems", sc.get("document").asObject().getProperty("getElementsByTagName").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "input"))));
                    sc.assignLong("i", 0L);
                    while (interp.binaryOp(sc.get("i"), sc.get("elems").asObject().getProperty("length"),14).booleanValue()) {
                       if (interp.binaryOp(sc.get("elems").asObject().getElement(sc.get("i")).asObject().getProperty("id"),
                                           sc.get("closeid"), 13).toBoolean().booleanValue()) {
                           sc.get("elems").asObject().getElement(sc.get("i")).asObject().property("disabled").set(
                                sc.get("disable")
                             );
                       }
                       interp.increment(sc.get("i"),2); // i+=1
                    }
                    // Each soft key is changed only when it passes the NULL comparison; sk is read
                    // for the left key and then reassigned to the right key.
                    if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                        sc.declareValue("sk", sc.get("window").asObject().getProperty("softKeyBar").asObject().getProperty("leftSoftKey"));
                        if (interp.binaryOp(sc.get("sk"), interp.NULL, 13).toBoolean().booleanValue()) {
                            sc.get("sk").asObject().property("disabled").set(sc.get("disable"));
                        }
                        sc.assignValue("sk", sc.get("window").asObject().getProperty("softKeyBar").asObject().getProperty("rightSoftKey"));
                        if (interp.binaryOp(sc.get("sk"), interp.NULL, 13).toBoolean().booleanValue()) {
                            sc.get("sk").asObject().property("disabled").set(sc.get("disable"));
                        }
                    }
                    break;
         case 948:  sc.bindArguments(Interpreter.PARAMS_MESSAGE, args); // arg is message string
                    sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL)); // clear the status bar
                    sc.declareValue("messageBox", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "messageBox"))));
                    // The comparison of message with NULL chooses the in-page box; otherwise
                    // window.alert shows the message.
                    if (interp.binaryOp(sc.get("message"), interp.NULL, 46).toBoolean().booleanValue()) {
                        // Other elements and clickables are switched off before the text goes in
                        // and the box becomes visible, and the new OK button is focused last, once
                        // it has been appended.
                        sc.get("toggleNonMenuElements").call((new ChainedVector(interp, 1)).appendElementChained(interp.TRUE));
                        sc.get("disableClickables").call((new ChainedVector(interp, 2)).appendElementChained(interp.TRUE).appendElementChained(new ScriptValue(interp, "closebtn")));
                        // textContent is set before appendChild, so the text is placed first and
                        // the OK button created below is added after it.
                        sc.get("messageBox").asObject().property("textContent").set(sc.get("message"));
                        sc.get("messageBox").asObject().getProperty("style").asObject().property("visibility").setString("visible");
                        /* Now add a closing button */
                        sc.declareValue("clbtn", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "input"))));
                        sc.get("clbtn").asObject().property("type").setString("button");
                        sc.get("clbtn").asObject().property("id").setString("closebtn");
                        sc.get("clbtn").asObject().property("className").setString("messagBoxClose");
                        sc.get("clbtn").asObject().property("value").setString("OK");
                        // onclick is a new ActionScript for id 949 built on sc, so pressing OK
                        // runs case 949, which calls the script function closeMessage.
                        sc.get("clbtn").asObject().property("onclick").set(new ScriptValue(interp, new ActionScript(interp, "@af949", 949, sc)));
                        sc.get("messageBox").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("clbtn"))); // add our button to the DIV tag
                        sc.get("clbtn").asObject().getProperty("focus").call((Vector)null);
                    }
                    else {
                        sc.get("window").asObject().getProperty("alert").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("message")));
                    }
                    break;
         // The event argument is bound but not read; the handler only forwards to closeMessage.
         case 949:  sc.bindArguments(Interpreter.PARAMS_EVENT,args);
                    sc.get("closeMessage").call((Vector)null);
                    break;
         case 950:  sc.bindArguments(Interpreter.PARAMS_MESSAGE, args); // arg is message string
                    // Nothing happens when the "status" element fails its NULL comparison. A
                    // message whose NULL or length test holds hides the bar and calls
                    // disableClickables with FALSE; any other message disables clickables with
                    // TRUE, writes the text and makes the bar visible.
                    sc.declareValue("sdiv", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "status"))));
                    if (interp.binaryOp(sc.get("sdiv"), interp.NULL, 13).toBoolean().booleanValue()) {
                        if (new ScriptValue(
                               interp,
                               interp.binaryOp(sc.get("message"), interp.NULL, 12).toBoolean().booleanValue() ||
                               interp.binaryOp(sc.get("message").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                               ).toBoolean().booleanValue()
                           ) {
                          sc.get("disableClickables").call((new ChainedVector(interp, 2)).appendElementChained(interp.FALSE).appendElementChained(new ScriptValue(interp, "closebtn"))); // back to making clickable
                          sc.get("sdiv").asObject().getProperty("style").asObject().property("visibility").setString("hidden");
                        }
                        else {
                           sc.get("disableClickables").call((new ChainedVector(interp, 2)).appendElementChained(interp.TRUE).appendElementChained(new ScriptValue(interp, "closebtn"))); // make unclickable
                           sc.get("sdiv").asObject().property("textContent").set(sc.get("message"));
                           sc.get("sdiv").asObject().getProperty("style").asObject().property("visibility").setString("visible");
                           sc.get("sdiv").asObject().property("textContent").set(sc.get("message"));
                        }
                    }
                    break;
          case 951: // fetch a tweet timeline - args are user id and max id
                    // uid chooses the timeline and maxid the page; case 952 passes NULL and
                    // lasttweetid, and case 955 passes the entered user id and NULL.
                    sc.bindArguments(Interpreter.PARAMS_UID_MAXID, args);
                    try {
                       sc.declareValue("feedDiv", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twits")))); // get the table we use to display the tweets
                       // The twits table is emptied by removing firstChild until hasChildNodes
                       // reports none, before the request is even built, so an error or a slow
                       // reply leaves an empty table rather than the previous rows.
                       while (sc.get("feedDiv").asObject().getProperty("hasChildNodes").call((Vector)null).booleanValue()) {
                           sc.get("feedDiv").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("feedDiv").asObject().getProperty("firstChild")));
                       }
                       // morediv is hidden when the request starts; nothing in this case shows it
                       // again.
                       sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "morediv"))).asObject().getProperty("style").asObject().property("display").setString("none");
                       
                       
                       // The status text depends on the comparison of maxid with NULL: when it
                       // holds the latest-tweets text is shown, otherwise the older-tweets text.
                       if (interp.binaryOp(sc.get("maxid"), interp.NULL, 12).toBoolean().booleanValue()) {
                          sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "Fetching latest tweets...")));
                       }
                       else {
                          sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "Fetching older tweets...")));
                       }
                       
                       // xmlhttp is built or aborted and reused exactly as in case 939, so
                       // starting a timeline fetch calls abort on the object used by the previous
                       // request.
                       if (interp.binaryOp(sc.get("xmlhttp"), interp.NULL, 12).toBoolean().booleanValue()) {
                          sc.assignValue("xmlhttp", sc.get("CMXMLHttpRequest").construct(null));
                       }
                       else {
                          sc.get("xmlhttp").asObject().getProperty("abort").call((Vector)null);
                       }
                       // Where menuHolder.available compared with FALSE holds, an Abort soft key
                       // built with newInstance from SOFT_KEY_CLASS with the label "Abort" and the
                       // abortFeed function replaces rightSoftKey; case 953, case 954 and the
                       // catch below set it back to NULL.
                       if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          sc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.newInstance(Interpreter.SOFT_KEY_CLASS, (new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "Abort")).appendElementChained(sc.get("abortFeed")))); // custom abort button
                       }
                       sc.get("xmlhttp").asObject().property("onreadystatechange").set(sc.get("timelineHandler")); // activate our response handler
                       
                       // url grows from the service root in three steps: a path, then "?count="
                       // with numtwits, then "&max_id=" with maxid when the maxid test holds; e.g.
                       // the user branch with uid "u1", numtwits "10" and maxid 500 gives
                       // statuses/user_timeline/u1.json?count=10&max_id=500 after the root.
                       sc.declareString("url", "https://twitter.com/");
                       // When the comparison of uid with NULL holds, the friends timeline path is
                       // used and lastsearchuser set FALSE; otherwise uid is placed in the
                       // user_timeline path and lastsearchuser set TRUE.
                       if (interp.binaryOp(sc.get("uid"), interp.NULL, 12).toBoolean().booleanValue()) {
                            sc.assignValue("lastsearchuser", interp.FALSE);
                            sc.assignValue("url", interp.add(sc.get("url"), new ScriptValue(interp, "statuses/friends_timeline.json")));
                       }
                       else {
                            sc.assignValue("lastsearchuser", interp.TRUE);
                            sc.assignValue("url", interp.add(interp.add(interp.add(sc.get("url"), new ScriptValue(interp, "statuses/user_timeline/")), sc.get("uid")), new ScriptValue(interp, ".json")));
                       }
                       sc.assignValue("url", interp.add(interp.add(sc.get("url"), new ScriptValue(interp, "?count=")), sc.get("numtwits")));
                       if (interp.binaryOp(sc.get("maxid"), interp.NULL, 13).toBoolean().booleanValue()) {
                            sc.assignValue("url",
                                            interp.add(interp.add(sc.get("url"), new ScriptValue(interp, "&max_id=")), sc.get("maxid"))
                                          );
                       }
                       // The credentials are the shared twitid and twitpwd variables, not the form
                       // fields, so the request uses whatever case 936 loaded or case 938 saved.
                       sc.get("xmlhttp").asObject().getProperty("open").call((new ChainedVector(interp, 4)).appendElementChained(new ScriptValue(interp, "GET")).appendElementChained(sc.get("url")).appendElementChained(sc.get("twitid")).appendElementChained(sc.get("twitpwd")));
                       sc.get("xmlhttp").asObject().getProperty("setRequestHeader").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "Accept-Encoding")).appendElementChained(new ScriptValue(interp, "plain")));  // ask for an uncompressed response
                       // send receives NULL as the body.
                       sc.get("xmlhttp").asObject().getProperty("send").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL));
                  } catch (ScriptError ex) {
                       // On a ScriptError the Abort soft key is removed again before the error is
                       // shown, so a failed start does not leave the key installed.
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       if (interp.binaryOp(ssc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          ssc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL); // remove the abort button
                       }
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                    break;
          case 952: // called from the more tweets button
                    sc.bindArguments(null, args); // no arguments
                    // updateTweets receives NULL as the user and lasttweetid as the maxid, so the
                    // request follows whichever uid branch NULL takes in case 951 and adds
                    // &max_id= when lasttweetid passes that case's maxid test.
                    sc.get("updateTweets").call((new ChainedVector(interp, 2)).appendElementChained(interp.NULL).appendElementChained(sc.get("lasttweetid")));
                    break;
          case 953: // abort the running feed request
                    sc.bindArguments(null, args);
                    // The soft key is removed first and outside the try, so it disappears even
                    // when there is no request to abort.
                    if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                       sc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL); // remove the abort button
                    }
                    try {
                       // abort is only called when xmlhttp passes the NULL comparison and its
                       // readyState compared with 4 holds; the ScriptError thrown right after is
                       // caught below so that "Aborted request: " joined with a new Date object is
                       // shown through showResponse.
                       if (
                          new ScriptValue(interp, 
                             interp.binaryOp(sc.get("xmlhttp"), interp.NULL, 13).toBoolean().booleanValue() &&
                             interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("readyState"), new ScriptValue(interp, 4L), 13).toBoolean().booleanValue()
                                          ).toBoolean().booleanValue()
                         ) {
                           sc.get("xmlhttp").asObject().getProperty("abort").call((Vector)null);
                           throw new ScriptError(interp, interp.add(new ScriptValue(interp, "Aborted request: "), sc.get("Date").construct(null)));
                       }
                    } catch (ScriptError ex) {
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                    break;
          case 954: // response handler for the tweet timeline request
                    sc.bindArguments(null, args);  
                    // Work happens only when readyState compared with 4 holds; the Abort soft key
                    // is then removed before status is checked, so both success and failure paths
                    // clear it.
                    if (interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("readyState"), new ScriptValue(interp, 4L), 12).toBoolean().booleanValue()) {
                       if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          sc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL); // remove the abort button
                       }
                       try {
                            sc.declareValue("status", sc.get("xmlhttp").asObject().getProperty("status"));
                            // In the 200 branch responseText must pass the NULL and length tests
                            // and is then parsed with CMJSON.fromString; when the parsed value's
                            // error property compared with UNDEFINED holds, that error value is
                            // thrown, otherwise REFRESHTWEETS is logged and showJSONTwits receives
                            // the parsed list.
                            if (interp.binaryOp(sc.get("status"), new ScriptValue(interp,200L),12).toBoolean().booleanValue()) {
                               sc.declareValue("json", sc.get("xmlhttp").asObject().getProperty("responseText"));
                               if (
                                    new ScriptValue(interp, interp.binaryOp(sc.get("json"), interp.NULL,12).toBoolean().booleanValue() || interp.binaryOp(sc.get("json").asObject().getProperty("length"),new ScriptValue(interp, 0L),12).toBoolean().booleanValue()).toBoolean().booleanValue()
                                  )    
                                  throw new ScriptError(interp, new ScriptValue(interp,"Empty Twitter data feed encountered")); // sanity check
                               sc.declareValue("jsonTwits", sc.get("CMJSON").asObject().getProperty("fromString").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("json"))));
                               if (interp.binaryOp(sc.get("jsonTwits").asObject().getProperty("error"), interp.UNDEFINED, 46).toBoolean().booleanValue()) throw new ScriptError(interp, sc.get("jsonTwits").asObject().getProperty("error"));
                               sc.get("CMAnalytics").asObject().getProperty("onEvent").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "REFRESHTWEETS")).appendElementChained(interp.NULL));
                               sc.get("showJSONTwits").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("jsonTwits")));
                            }  else if (interp.binaryOp(sc.get("status"), new ScriptValue(interp, 204L),12).toBoolean().booleanValue()) {
                                 throw new ScriptError(interp, new ScriptValue(interp,"Request has been cancelled"));
                            } else {
                               // Non-200, non-204 statuses go through the same getJSONError and
                               // statusText fallback as case 940, ending in an unconditional throw
                               // of the "Failed to make network request: " message.
                               sc.declareValue("resp", sc.get("getJSONError").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("xmlhttp").asObject().getProperty("responseText"))));
                               if (new ScriptValue(interp,
                                     interp.binaryOp(sc.get("resp"), interp.NULL, 13).toBoolean().booleanValue() && 
                                     interp.binaryOp(sc.get("resp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()
                                                  ).toBoolean().booleanValue()
                                 ) throw new ScriptError(interp, sc.get("resp"));
                               sc.declareValue("msg", sc.get("xmlhttp").asObject().getProperty("statusText"));
                               if (
                                 new ScriptValue(interp,
                                   interp.binaryOp(sc.get("msg"), interp.NULL, 45).toBoolean().booleanValue() ||
                                   new ScriptValue(interp,
                                      interp.binaryOp(sc.get("msg"), interp.UNDEFINED, 45).toBoolean().booleanValue() ||
                                      interp.binaryOp(sc.get("msg").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                                                   ).toBoolean().booleanValue()
                                               ).toBoolean().booleanValue()
                                  ) sc.assignValue("msg", interp.add(new ScriptValue(interp, "HTTP status code: "), sc.get("xmlhttp").asObject().getProperty("status")));
                                  throw new ScriptError(interp, interp.add(new ScriptValue(interp, "Failed to make network request: "), sc.get("msg")));
                            }
                       } catch (ScriptError ex) {
                         ScriptScope ssc=new ScriptScope(interp, sc);
                         ssc.declareValue("e", ex.error);
                         // The error is first shown with showResponse, then also written into the
                         // twits table, which is emptied before the two message rows are added.
                         ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                         ssc.declareValue("twitTable", ssc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "twits")))); // get the table we use to display the tweets
                         while (ssc.get("twitTable").asObject().getProperty("hasChildNodes").call((Vector)null).booleanValue()) {
                             ssc.get("twitTable").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("twitTable").asObject().getProperty("firstChild")));
                         }
                         
                         // Each message row is a tr of class messageTR holding one td of class
                         // tweetTD holding a span; the first span, of class text, carries the
                         // error value e as its text.
                         ssc.declareValue("msgrow", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "tr"))));
                         ssc.get("msgrow").asObject().property("className").setString("messageTR");
                         ssc.declareValue("msgtd", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                         ssc.get("msgtd").asObject().property("className").setString("tweetTD");
                         ssc.declareValue("errspan", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "span"))));
                         ssc.get("errspan").asObject().property("className").setString("text");
                         ssc.get("errspan").asObject().property("textContent").set(ssc.get("e"));
                         ssc.get("msgtd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("errspan")));
                         ssc.get("msgrow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgtd")));
                         ssc.get("twitTable").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgrow"))); // add our new row to the table
                         
                         // msgrow and msgtd are declared again for the hint row; the first row is
                         // already appended, so rebinding the names leaves it in place.
                         ssc.declareValue("msgrow", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "tr"))));
                         ssc.get("msgrow").asObject().property("className").setString("messageTR");
                         ssc.declareValue("msgtd", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                         ssc.get("msgtd").asObject().property("className").setString("tweetTD");
                         ssc.declareValue("notespan", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "span"))));
                         ssc.get("notespan").asObject().property("className").setString("user");
                         ssc.get("notespan").asObject().property("textContent").setString("Select Menu for options");
                         ssc.get("msgtd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("notespan")));
                         ssc.get("msgrow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgtd")));
                         ssc.get("twitTable").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgrow"))); // add our new row to the table
                         
                         // twitdiv's display is set to "block" so the page holding the table with
                         // the error rows is displayed.
                         ssc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp,"twitdiv"))).asObject().getProperty("style").asObject().property("display").setString("block");
                       }
                    }
                    break;
          case 955: // A request to show a specific users tweets
                    sc.bindArguments(null, args); // button handlers have no arguments
                    // uid comes from the userid field; when its NULL or length test holds, the
                    // case returns whatever showResponse returns, skipping break and result.
                    sc.declareValue("uid", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "userid"))).asObject().getProperty("value"));
                    if (new ScriptValue(
                           interp,
                           interp.binaryOp(sc.get("uid"), interp.NULL, 12).toBoolean().booleanValue() ||
                           interp.binaryOp(sc.get("uid").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                           ).toBoolean().booleanValue()
                       ) {
                      return sc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "You must enter a user id to lookup")));
                    }
                    sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "followBtn"))).asObject().getProperty("style").asObject().property("visibility").setString("hidden"); // don't show the follow button
                    sc.get("updateTweets").call((new ChainedVector(interp, 2)).appendElementChained(sc.get("uid")).appendElementChained(interp.NULL)); // show that user's tweets with no specified end point
                    break;
          case 956: // A request to make friends
                    sc.bindArguments(null, args); // button handlers have no arguments
                    // Uses the same userid field and the same NULL-or-length test as case 955,
                    // returning showResponse's value with a follow-specific message.
                    sc.declareValue("uid", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "userid"))).asObject().getProperty("value"));
                    if (new ScriptValue(
                           interp,
                           interp.binaryOp(sc.get("uid"), interp.NULL, 12).toBoolean().booleanValue() ||
                           interp.binaryOp(sc.get("uid").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                           ).toBoolean().booleanValue()
                       ) {
                      return sc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "There was no user found to follow")));
                    }
                    try {
                      // Login is checked by comparing twitid with UNDEFINED, the same comparison
                      // case 936 uses to send the user to the settings page; when it holds, the
                      // log-in message is thrown into the catch below.
                      if (interp.binaryOp(sc.get("twitid"), interp.UNDEFINED, 45).toBoolean().booleanValue()) throw new ScriptError(interp, new ScriptValue(interp, "You must log in to Twitter before following other users"));
                      sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "Adding to your following list...")));
                      if (interp.binaryOp(sc.get("xmlhttp"), interp.NULL, 12).toBoolean().booleanValue()) {
                          sc.assignValue("xmlhttp", sc.get("CMXMLHttpRequest").construct(null));
                      }
                      else {
                           sc.get("xmlhttp").asObject().getProperty("abort").call((Vector)null);
                      }
                      // followUserHandler is installed as onreadystatechange before open, so case
                      // 957's response logic runs for this request.
                      sc.get("xmlhttp").asObject().property("onreadystatechange").set(sc.get("followUserHandler")); // activate our response handler
                      // The POST URL is the friendships/create/ path joined with uid and ".json",
                      // e.g. uid "u1" gives friendships/create/u1.json after the service root,
                      // authenticated with the shared twitid and twitpwd.
                      sc.get("xmlhttp").asObject().getProperty("open").call((new ChainedVector(interp, 4)).appendElementChained(new ScriptValue(interp, "POST")).appendElementChained(
                         interp.add(interp.add(new ScriptValue(interp, "https://twitter.com/friendships/create/"), sc.get("uid")), new ScriptValue(interp, ".json"))
                                                       ).appendElementChained(sc.get("twitid")).appendElementChained(sc.get("twitpwd")));
                      sc.get("xmlhttp").asObject().getProperty("send").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL));
                    } catch (ScriptError ex) {
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       // Like the feed cases, the catch sets rightSoftKey to NULL where
                       // menuHolder.available compared with FALSE holds, then shows the error.
                       if (interp.binaryOp(ssc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          ssc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL);
                       }
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e"))); // display error
                    }    
                    break;
          case 957: // A friend response has finally come back
                    sc.bindArguments(null, args);  
                    // Runs only when readyState compared with 4 holds; unlike cases 954 and 961,
                    // it does not touch the soft keys.
                    if (interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("readyState"), new ScriptValue(interp, 4L), 12).toBoolean().booleanValue()) {
                       try {
                            sc.declareValue("status", sc.get("xmlhttp").asObject().getProperty("status"));
                            // In the 200 branch the body only has to pass the NULL and length
                            // tests and is not parsed; the confirmation text is built from the
                            // userid field's current value rather than from the uid used in the
                            // request.
                            if (interp.binaryOp(sc.get("status"), new ScriptValue(interp,200L),12).toBoolean().booleanValue()) {
                               sc.declareValue("json", sc.get("xmlhttp").asObject().getProperty("responseText"));
                               if (
                                    new ScriptValue(interp, interp.binaryOp(sc.get("json"), interp.NULL,12).toBoolean().booleanValue() || interp.binaryOp(sc.get("json").asObject().getProperty("length"),new ScriptValue(interp, 0L),12).toBoolean().booleanValue()).toBoolean().booleanValue()
                                  )    throw new ScriptError(interp, new ScriptValue(interp,"Empty Twitter data encountered")); // sanity check
                               sc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(interp.add(new ScriptValue(interp, "You are now friends with "), sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "userid"))).asObject().getProperty("value"))));
                            }  else if (interp.binaryOp(sc.get("status"), new ScriptValue(interp, 204L),12).toBoolean().booleanValue()) {
                                 throw new ScriptError(interp, new ScriptValue(interp,"Request has been cancelled"));
                            } else if (
                               new ScriptValue(interp,
                                   interp.binaryOp(sc.get("status"), new ScriptValue(interp, 401L),12).toBoolean().booleanValue() || 
                                   new ScriptValue(interp,
                                      interp.binaryOp(sc.get("status"), new ScriptValue(interp, 404L),12).toBoolean().booleanValue() ||
                                      interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("statusText"),new ScriptValue(interp,"Not Found"),12).toBoolean().booleanValue()
                                                   ).toBoolean().booleanValue()
                                               ).toBoolean().booleanValue()
                              ) {
                                throw new ScriptError(interp, new ScriptValue(interp, "Twitter could not find the specified user account."));
                            } else {
                               // Remaining statuses use the same getJSONError and statusText
                               // fallback as cases 940 and 954, and every path through this else
                               // ends in a throw.
                               sc.declareValue("resp", sc.get("getJSONError").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("xmlhttp").asObject().getProperty("responseText"))));
                               if (new ScriptValue(interp,
                                     interp.binaryOp(sc.get("resp"), interp.NULL, 13).toBoolean().booleanValue() && 
                                     interp.binaryOp(sc.get("resp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()
                                                  ).toBoolean().booleanValue()
                                 ) throw new ScriptError(interp, sc.get("resp"));
                               sc.declareValue("msg", sc.get("xmlhttp").asObject().getProperty("statusText"));
                               if (
                                 new ScriptValue(interp,
                                   interp.binaryOp(sc.get("msg"), interp.NULL, 45).toBoolean().booleanValue() ||
                                   new ScriptValue(interp,
                                      interp.binaryOp(sc.get("msg"), interp.UNDEFINED, 45).toBoolean().booleanValue() ||
                                      interp.binaryOp(sc.get("msg").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                                                   ).toBoolean().booleanValue()
                                               ).toBoolean().booleanValue()
                                  ) sc.assignValue("msg", interp.add(new ScriptValue(interp, "HTTP status code: "), sc.get("xmlhttp").asObject().getProperty("status")));
                                  throw new ScriptError(interp, interp.add(new ScriptValue(interp, "Failed to make network request: "), sc.get("msg")));
                            }
                       } catch (ScriptError ex) {
                         ScriptScope ssc=new ScriptScope(interp, sc);
                         ssc.declareValue("e", ex.error);
                         ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                      }                        
                    }
                    break;
          case 958: // fetch direct messages - arg is max id
                    // Mirrors case 951 for direct messages: it empties the dms table, hides
                    // moredmdiv, installs dmHandler and builds a single URL form, e.g. numtwits
                    // "10" and maxid 77 give direct_messages.json?count=10&max_id=77 after the
                    // root.
                    sc.bindArguments(Interpreter.PARAMS_MAXID, args);
                    try {
                       sc.declareValue("feedDiv", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "dms")))); // get the table we use to display the messages
                       while (sc.get("feedDiv").asObject().getProperty("hasChildNodes").call((Vector)null).booleanValue()) {
                           sc.get("feedDiv").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("feedDiv").asObject().getProperty("firstChild")));
                       }
                       sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "moredmdiv"))).asObject().getProperty("style").asObject().property("display").setString("none");
                       
                       // The status text depends on maxid's comparison with NULL, with the same
                       // two-way choice as case 951.
                       if (interp.binaryOp(sc.get("maxid"), interp.NULL, 12).toBoolean().booleanValue()) {
                          sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "Fetching latest messages...")));
                       }
                       else {
                          sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "Fetching older messages...")));
                       }
                       
                       // The shared xmlhttp is built or aborted and reused exactly as in cases 939
                       // and 951.
                       if (interp.binaryOp(sc.get("xmlhttp"), interp.NULL, 12).toBoolean().booleanValue()) {
                          sc.assignValue("xmlhttp", sc.get("CMXMLHttpRequest").construct(null));
                       }
                       else {
                          sc.get("xmlhttp").asObject().getProperty("abort").call((Vector)null);
                       }
                       // The Abort soft key again uses abortFeed, the same function installed by
                       // case 951.
                       if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          sc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.newInstance(Interpreter.SOFT_KEY_CLASS, (new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "Abort")).appendElementChained(sc.get("abortFeed")))); // custom abort button
                       }
                       sc.get("xmlhttp").asObject().property("onreadystatechange").set(sc.get("dmHandler")); // activate our response handler
                       
                       // url is declared directly from the fixed direct-messages path and
                       // numtwits, since this case has no uid branch.
                       sc.declareValue("url", interp.add(new ScriptValue(interp, "https://twitter.com/direct_messages.json?count="), sc.get("numtwits")));
                       if (interp.binaryOp(sc.get("maxid"), interp.NULL, 13).toBoolean().booleanValue()) {
                          sc.assignValue("url", interp.add(interp.add(sc.get("url"), new ScriptValue(interp, "&max_id=")), sc.get("maxid")));
                       }
                       // Credentials come from the shared twitid and twitpwd, and send receives
                       // NULL, as in case 951.
                       sc.get("xmlhttp").asObject().getProperty("open").call((new ChainedVector(interp, 4)).appendElementChained(new ScriptValue(interp, "GET")).appendElementChained(sc.get("url")).appendElementChained(sc.get("twitid")).appendElementChained(sc.get("twitpwd")));
                       sc.get("xmlhttp").asObject().getProperty("setRequestHeader").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "Accept-Encoding")).appendElementChained(new ScriptValue(interp, "plain")));  // ask for an uncompressed response
                       sc.get("xmlhttp").asObject().getProperty("send").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL));
                  } catch (ScriptError ex) {
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       if (interp.binaryOp(ssc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          ssc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL); // remove the abort button
                       }
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                    break;
           // Ids not listed above go to invokeContinued with the outer scope, which is the
           // captured scope when the call supplied none, and the working scope sc; its value is
           // stored in result and returned below.
           default: result = invokeContinued(handlerName, actionId, scope, sc, callCx, args);
                    break;
          }
        // Cases that break return result, which is UNDEFINED unless the default branch ran; cases
        // 939, 941, 942, 945, 955 and 956 can return their own values earlier.
        return result;
    }

    /**
     * Second half of the dispatch, covering ids 959 to 966 against the working scope sc; any other
     * id is handed with name, sc, outer, callCx and args to interp.actionTable.dispatch. Returns
     * value, UNDEFINED unless the default branch or case 965's early return sets something else.
     */
    private ScriptValue invokeContinued(String name, int id, ScriptScope outer, ScriptScope sc, CallContext callCx, Vector args) {
        // value is only replaced by the default branch, so cases 959 to 966 return UNDEFINED after
        // a break.
        ScriptValue value = interp.UNDEFINED;
        switch (id) {
          case 959: // called from the more messages button
                    // lastdmid is set by case 962 to the id of the last message it rendered.
                    sc.bindArguments(null, args);
                    // Passes lastdmid as maxid, continuing from the last message shown.
                    sc.get("updateDM").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("lastdmid")));
                    break;
          case 960: // abort the running message request
                    sc.bindArguments(null, args);
                    // Same steps as case 953; because both use the shared xmlhttp, this aborts
                    // whichever request is currently on that object.
                    if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                       sc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL); // remove the abort button
                    }
                    try {
                       // abort runs only when xmlhttp passes the NULL comparison and readyState
                       // compared with 4 holds, and the ScriptError thrown just after is caught
                       // below to show "Aborted request: " with a new Date object.
                       if (
                          new ScriptValue(interp, 
                             interp.binaryOp(sc.get("xmlhttp"), interp.NULL, 13).toBoolean().booleanValue() &&
                             interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("readyState"), new ScriptValue(interp, 4L), 13).toBoolean().booleanValue()
                                          ).toBoolean().booleanValue()
                         ) {
                           sc.get("xmlhttp").asObject().getProperty("abort").call((Vector)null);
                           throw new ScriptError(interp, interp.add(new ScriptValue(interp, "Aborted request: "), sc.get("Date").construct(null)));
                       }
                    } catch (ScriptError ex) {
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                    break;
          case 961: // response handler for the direct message request
                    sc.bindArguments(null, args);
                    // Mirrors case 954 for direct messages: readyState gating, soft key removal,
                    // then a status check whose failures all end in the catch below.
                    if (interp.binaryOp(sc.get("xmlhttp").asObject().getProperty("readyState"), new ScriptValue(interp, 4L), 12).toBoolean().booleanValue()) {
                       if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.FALSE, 12).toBoolean().booleanValue()) {
                          sc.get("window").asObject().getProperty("softKeyBar").asObject().property("rightSoftKey").set(interp.NULL); // remove the abort button
                       }
                       try {
                            sc.declareValue("status", sc.get("xmlhttp").asObject().getProperty("status"));
                            // Unlike the timeline handler, the 200 branch sends no analytics event
                            // before calling showJSONDMs with the parsed list.
                            if (interp.binaryOp(sc.get("status"), new ScriptValue(interp,200L),12).toBoolean().booleanValue()) {
                               sc.declareValue("json", sc.get("xmlhttp").asObject().getProperty("responseText"));
                               if (
                                    new ScriptValue(interp, interp.binaryOp(sc.get("json"), interp.NULL,12).toBoolean().booleanValue() || interp.binaryOp(sc.get("json").asObject().getProperty("length"),new ScriptValue(interp, 0L),12).toBoolean().booleanValue()).toBoolean().booleanValue()
                                  )
                                  throw new ScriptError(interp, new ScriptValue(interp,"Empty Twitter data feed encountered")); // sanity check
                               sc.declareValue("jsonTwits", sc.get("CMJSON").asObject().getProperty("fromString").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("json"))));
                               if (interp.binaryOp(sc.get("jsonTwits").asObject().getProperty("error"), interp.UNDEFINED, 46).toBoolean().booleanValue()) throw new ScriptError(interp, sc.get("jsonTwits").asObject().getProperty("error"));
                               sc.get("showJSONDMs").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("jsonTwits")));
                            }  else if (interp.binaryOp(sc.get("status"), new ScriptValue(interp, 204L),12).toBoolean().booleanValue()) {
                                 throw new ScriptError(interp, new ScriptValue(interp,"Request has been cancelled"));
                            } else {
                               // Uses the same getJSONError and statusText fallback as the other
                               // response handlers, ending in an unconditional throw.
                               sc.declareValue("resp", sc.get("getJSONError").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("xmlhttp").asObject().getProperty("responseText"))));
                               if (new ScriptValue(interp,
                                     interp.binaryOp(sc.get("resp"), interp.NULL, 13).toBoolean().booleanValue() && 
                                     interp.binaryOp(sc.get("resp").asObject().getProperty("length"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()
                                                  ).toBoolean().booleanValue()
                                 ) throw new ScriptError(interp, sc.get("resp"));
                               sc.declareValue("msg", sc.get("xmlhttp").asObject().getProperty("statusText"));
                               if (
                                 new ScriptValue(interp,
                                   interp.binaryOp(sc.get("msg"), interp.NULL, 45).toBoolean().booleanValue() ||
                                   new ScriptValue(interp,
                                      interp.binaryOp(sc.get("msg"), interp.UNDEFINED, 45).toBoolean().booleanValue() ||
                                      interp.binaryOp(sc.get("msg").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                                                   ).toBoolean().booleanValue()
                                               ).toBoolean().booleanValue()
                                  ) sc.assignValue("msg", interp.add(new ScriptValue(interp, "HTTP status code: "), sc.get("xmlhttp").asObject().getProperty("status")));
                                  throw new ScriptError(interp, interp.add(new ScriptValue(interp, "Failed to make network request: "), sc.get("msg")));
                            }
                       } catch (ScriptError ex) {
                         // The catch empties the dms table and adds the same two rows as case 954,
                         // the error row and the hint row, then sets dmdiv's display to "block".
                         ScriptScope ssc=new ScriptScope(interp, sc);
                         ssc.declareValue("e", ex.error);
                         ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                         ssc.declareValue("twitTable", ssc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "dms")))); // get the table we use to display the messages
                         while (ssc.get("twitTable").asObject().getProperty("hasChildNodes").call((Vector)null).booleanValue()) {
                             ssc.get("twitTable").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("twitTable").asObject().getProperty("firstChild")));
                         }
                         
                         ssc.declareValue("msgrow", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "tr"))));
                         ssc.get("msgrow").asObject().property("className").setString("messageTR");
                         ssc.declareValue("msgtd", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                         ssc.get("msgtd").asObject().property("className").setString("tweetTD");
                         ssc.declareValue("errspan", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "span"))));
                         ssc.get("errspan").asObject().property("className").setString("text");
                         ssc.get("errspan").asObject().property("textContent").set(ssc.get("e"));
                         ssc.get("msgtd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("errspan")));
                         ssc.get("msgrow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgtd")));
                         ssc.get("twitTable").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgrow"))); // add our new row to the table
                         
                         ssc.declareValue("msgrow", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "tr"))));
                         ssc.get("msgrow").asObject().property("className").setString("messageTR");
                         ssc.declareValue("msgtd", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                         ssc.get("msgtd").asObject().property("className").setString("tweetTD");
                         ssc.declareValue("notespan", ssc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "span"))));
                         ssc.get("notespan").asObject().property("className").setString("user");
                         ssc.get("notespan").asObject().property("textContent").setString("Select Menu for options");
                         ssc.get("msgtd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("notespan")));
                         ssc.get("msgrow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgtd")));
                         ssc.get("twitTable").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("msgrow"))); // add our new row to the table
                         
                         ssc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp,"dmdiv"))).asObject().getProperty("style").asObject().property("display").setString("block");
                       }
                    }
                    break;
          case 962: // build the direct message table - arg is the parsed message list
                    // jsonTwits is the bound argument; the message table is rebuilt from it, one
                    // row per message followed by a separator row.
                    sc.bindArguments(Interpreter.PARAMS_JSON_TWITS, args);
                    try {
                       // The parsing text stays visible for the whole build and is cleared with
                       // setStatusText(NULL) after the last row is added.
                       sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "parsing Twitter data ...")));
                       sc.declareValue("twitTable", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "dms"))));
                       // The dms table is emptied before the list is checked, so an empty list
                       // leaves an empty table behind the thrown error.
                       while (sc.get("twitTable").asObject().getProperty("hasChildNodes").call((Vector)null).booleanValue()) {
                           sc.get("twitTable").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("twitTable").asObject().getProperty("firstChild")));
                       }
                       // When jsonTwits's NULL or length test holds, "There were no messages to
                       // display!" is thrown to the catch at the end of this case, which shows it
                       // with showResponse.
                       if (new ScriptValue(interp,
                              interp.binaryOp(sc.get("jsonTwits"), interp.NULL, 12).toBoolean().booleanValue() ||
                              interp.binaryOp(sc.get("jsonTwits").asObject().getProperty("length"), new ScriptValue(interp, 0L), 12).toBoolean().booleanValue()
                                           ).toBoolean().booleanValue()
                          ) throw new ScriptError(interp, new ScriptValue(interp, "There were no messages to display!"));
                       // globalDMs keeps the whole parsed list so case 965 can pick the selected
                       // message from it by index.
                       sc.assignValue("globalDMs", sc.get("jsonTwits"));
                       // counter drives the element reads and the element ids, which run "DM0",
                       // "DM1" and so on.
                       sc.declareLong("counter", 0L);
                       while (interp.binaryOp(sc.get("counter"), sc.get("jsonTwits").asObject().getProperty("length"), 14).booleanValue()) {
                          sc.declareValue("status", sc.get("jsonTwits").asObject().getElement(sc.get("counter")));
                          sc.declareValue("msgrow", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "tr"))));
                          sc.get("msgrow").asObject().property("className").setString("messageTR");
                          sc.declareValue("imgtd", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                          // An avatar image is added only when avatars compared with FALSE holds
                          // and sender.profile_image_url compared with UNDEFINED holds; the cell
                          // then has class userImageTD and an img of class profImg, otherwise it
                          // has class noImageTD and no content.
                          if (new ScriptValue(interp,
                                 interp.binaryOp(sc.get("avatars"), interp.FALSE, 13).toBoolean().booleanValue() &&
                                 interp.binaryOp(sc.get("status").asObject().getProperty("sender").asObject().getProperty("profile_image_url"), interp.UNDEFINED, 46).toBoolean().booleanValue()
                                              ).toBoolean().booleanValue()
                             ) {
                             sc.get("imgtd").asObject().property("className").setString("userImageTD");
                             sc.declareValue("img", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "img"))));
                             sc.get("img").asObject().property("src").set(sc.get("status").asObject().getProperty("sender").asObject().getProperty("profile_image_url"));
                             sc.get("img").asObject().property("className").setString("profImg");
                             sc.get("imgtd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("img")));
                          }
                          else {
                             sc.get("imgtd").asObject().property("className").setString("noImageTD");
                          }
                          sc.get("msgrow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("imgtd")));
                          sc.declareValue("tweettd", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                          sc.get("tweettd").asObject().property("className").setString("tweetTD");
                          // created_at is trimmed around the "+" offset: when indexOf("+")
                          // compared with 0 holds, substring(0, offset+10) is kept, e.g. a "+" at
                          // index 20 keeps characters 0 to 29, and the trimmed text is what
                          // getLocalDate receives.
                          sc.declareValue("tmpTime", sc.get("status").asObject().getProperty("created_at"));
                          sc.declareValue("offset", sc.get("tmpTime").asObject().getProperty("indexOf").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "+"))));
                          if (interp.binaryOp(sc.get("offset"), new ScriptValue(interp, 0L), 16).toBoolean().booleanValue()) {
                             sc.assignValue("tmpTime", sc.get("tmpTime").asObject().getProperty("substring").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, 0L)).appendElementChained(interp.add(sc.get("offset"), new ScriptValue(interp, 10L)))));
                          }
                          sc.declareValue("status_date", sc.get("getLocalDate").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("tmpTime"))));
                          sc.declareValue("userspan", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "span"))));
                          sc.get("userspan").asObject().property("className").setString("user");
                          // The user line is screen_name, " @ " and the local date joined by
                          // interp.add, e.g. "u1 @ " followed by getLocalDate's result.
                          sc.get("userspan").asObject().property("textContent").set(interp.add(interp.add(sc.get("status").asObject().getProperty("sender").asObject().getProperty("screen_name"), new ScriptValue(interp, " @ ")), sc.get("status_date")));
                          sc.get("tweettd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("userspan")));
                          // The message text sits in an a element whose id is "DM" plus counter,
                          // e.g. "DM0" for the first; cases 963 and 964 pass this id to
                          // setCurrentDM, and case 965 strips the two-character prefix to get the
                          // index back.
                          sc.declareValue("textspan", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "a"))));
                          sc.get("textspan").asObject().property("id").set(interp.add(new ScriptValue(interp, "DM"), sc.get("counter")));
                          // onfocus and onclick get separate ActionScript instances, ids 963 and
                          // 964, both built on sc and both running hideMenu then setCurrentDM.
                          sc.get("textspan").asObject().property("onfocus").set(new ScriptValue(interp, new ActionScript(interp, "@af963", 963, sc)));
                          sc.get("textspan").asObject().property("onclick").set(new ScriptValue(interp, new ActionScript(interp, "@af964", 964, sc)));
                          sc.get("textspan").asObject().property("className").setString("twittext");
                          sc.get("textspan").asObject().property("textContent").set(sc.get("status").asObject().getProperty("text"));
                          sc.get("tweettd").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("textspan")));
                          sc.get("msgrow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("tweettd")));
                          sc.get("twitTable").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("msgrow"))); // add our new row to the table
                          // lastdmid is overwritten on every pass, so after the loop it holds the
                          // id of the last message shown, which case 959 passes to updateDM for
                          // the next page.
                          sc.assignValue("lastdmid", sc.get("status").asObject().getProperty("id"));
                          // The separator row has a single cell with colSpan "2", spanning the
                          // avatar cell and the text cell of the message rows.
                          sc.declareValue("sepRow", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "tr"))));
                          sc.declareValue("sepCell", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "td"))));
                          sc.get("sepCell").asObject().property("colSpan").setString("2");
                          sc.get("sepCell").asObject().property("className").setString("seperaterTD");
                          sc.get("sepRow").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("sepCell")));
                          sc.get("twitTable").asObject().getProperty("appendChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("sepRow")));
                          interp.increment(sc.get("counter"),2); // counter+=1
                       }
                       // dmdiv's display is set to "block" after all rows are in place.
                       sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "dmdiv"))).asObject().getProperty("style").asObject().property("display").setString("block");
                       // numtwits may be the string "10" from the fallback while length is a
                       // number; binaryOp receives both values as they are.
                       if (interp.binaryOp(sc.get("jsonTwits").asObject().getProperty("length"), sc.get("numtwits"), 12).toBoolean().booleanValue()) {
                          sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "moredmdiv"))).asObject().getProperty("style").asObject().property("display").setString("block"); // a full page may have more messages
                       }
                       sc.get("setStatusText").call((new ChainedVector(interp, 1)).appendElementChained(interp.NULL)); // clear the status bar
                       // Focus moves to the element with id "DM0", the text link of the first
                       // message row.
                       sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "DM0"))).asObject().getProperty("focus").call((Vector)null);
                       // setTimeout receives the script text "postPaintScroll()" and a delay of
                       // 100 milliseconds.
                       sc.get("window").asObject().getProperty("setTimeout").call((new ChainedVector(interp, 2)).appendElementChained(new ScriptValue(interp, "postPaintScroll()")).appendElementChained(new ScriptValue(interp, 100L)));
                    } catch (ScriptError ex) {
                       ScriptScope ssc=new ScriptScope(interp, sc);
                       ssc.declareValue("e", ex.error);
                       ssc.get("showResponse").call((new ChainedVector(interp, 1)).appendElementChained(ssc.get("e")));
                    }
                    break;
          case 963: // focus on a direct message
                    sc.bindArguments(Interpreter.PARAMS_EVENT, args);
                    sc.get("hideMenu").call((Vector)null);
                    // The event target's id, e.g. "DM3", is what setCurrentDM receives.
                    sc.get("setCurrentDM").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("e").asObject().getProperty("target").asObject().getProperty("id")));
                    break;
          case 964: // click on a direct message
                    sc.bindArguments(Interpreter.PARAMS_EVENT, args);
                    sc.get("hideMenu").call((Vector)null);
                    // Same steps as case 963; only the element property that installs it differs,
                    // onclick instead of onfocus.
                    sc.get("setCurrentDM").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("e").asObject().getProperty("target").asObject().getProperty("id")));
                    break;
          case 965: // select a direct message - arg is its element id
                    sc.bindArguments(Interpreter.PARAMS_DMID, args);
                    // substring(2) drops the "DM" prefix, e.g. "DM3" gives "3"; dmidx stays a
                    // string and is then compared with lastdmidx, 0 and -1 and used as an index
                    // into globalDMs.
                    sc.declareValue("dmidx", sc.get("dmid").asObject().getProperty("substring").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, 2L))));
                    // When the comparison with lastdmidx holds, NULL is returned before curseldm,
                    // lastdmidx, lastelid or the menus are touched.
                    if (interp.binaryOp(sc.get("dmidx"), sc.get("lastdmidx"), 12).toBoolean().booleanValue()) return interp.NULL;
                    // The comparison with 0 chooses between clearing curseldm to NULL and taking
                    // the globalDMs entry at dmidx.
                    if (interp.binaryOp(sc.get("dmidx"), new ScriptValue(interp, 0L), 14).toBoolean().booleanValue()) {
                       sc.assignValue("curseldm", interp.NULL);
                    }
                    else {
                       sc.assignValue("curseldm", sc.get("globalDMs").asObject().getElement(sc.get("dmidx")));
                    }
                    // lastdmidx and lastelid update only when the comparison with -1 holds;
                    // lastelid becomes "DM" plus dmidx, e.g. "DM3", the id that cases 942 and 946
                    // focus again later.
                    if (interp.binaryOp(sc.get("dmidx"), new ScriptValue(interp, -1L), 16).toBoolean().booleanValue()) {
                       sc.assignValue("lastdmidx", sc.get("dmidx"));
                       sc.assignValue("lastelid", interp.add(new ScriptValue(interp, "DM"), sc.get("dmidx")));
                    }
                    // The native menu is rebuilt right away only when available compared with TRUE
                    // holds; the HTML menu is rebuilt by case 942 through updateDMMenus when it is
                    // opened while lastpageid is "dmdiv".
                    if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.TRUE, 12).toBoolean().booleanValue()) {
                       sc.get("updateDMMenus").call((Vector)null);
                    }
                    break;
          case 966: // rebuild the menu entries for the selected direct message
                    sc.bindArguments(null, args);
                    // Two paths: the native menuHolder path ends at the break inside this if, and
                    // the HTML path below runs only when the comparison of available with TRUE
                    // does not hold.
                    if (interp.binaryOp(sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("available"), interp.TRUE, 12).toBoolean().booleanValue()) {
                       // drop the items at position 1 until the tweet menu is reached
                       while (interp.TRUE.booleanValue()) {
                          // Each pass reads the item at position 1 and drops it with
                          // setMenuItem(NULL, 1), so the loop ends only when position 1 holds an
                          // item whose id passes the UNDEFINED comparison and compares with
                          // "tweetmenu".
                          sc.declareValue("mi", sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("getMenuItem").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, 1L))));
                          if (new ScriptValue(interp,
                                 interp.binaryOp(sc.get("mi").asObject().getProperty("id"), interp.UNDEFINED, 46).toBoolean().booleanValue() &&
                                 interp.binaryOp(sc.get("mi").asObject().getProperty("id"), new ScriptValue(interp, "tweetmenu"), 12).toBoolean().booleanValue()
                                              ).toBoolean().booleanValue()
                             ) break;
                          sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("setMenuItem").call((new ChainedVector(interp, 2)).appendElementChained(interp.NULL).appendElementChained(new ScriptValue(interp, 1L)));
                       }
                       // With a selected message, Reply is inserted at position 1 and each parsed
                       // URL at position i+2, e.g. with two URLs they land at 2 and 3, right after
                       // Reply.
                       if (interp.binaryOp(sc.get("curseldm"), interp.NULL, 13).toBoolean().booleanValue()) {
                          sc.declareValue("mi", sc.get("MenuItem").construct(null));
                          sc.get("mi").asObject().property("label").setString("Reply");
                          sc.get("mi").asObject().property("onclick").set(new ScriptValue(interp, new ActionScript(interp, "@af967", 967, sc)));
                          sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("insertMenuItem").call((new ChainedVector(interp, 2)).appendElementChained(sc.get("mi")).appendElementChained(new ScriptValue(interp, 1L)));
                          // parseUrls receives curseldm.text, and numurls is read once before the
                          // loop.
                          sc.declareValue("urls", sc.get("parseUrls").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("curseldm").asObject().getProperty("text"))));
                          sc.declareValue("numurls", sc.get("urls").asObject().getProperty("length"));
                          sc.declareLong("i", 0L);
                          while (interp.binaryOp(sc.get("i"), sc.get("numurls"), 14).booleanValue()) {
                             sc.declareValue("url", sc.get("urls").asObject().getElement(sc.get("i")));
                             sc.declareValue("mi", sc.get("MenuItem").construct(null));
                             // Each parsed url serves as both the label and the
                             // suffix of the "TURL_" id. The HTML path below removes items by that
                             // prefix.
                             sc.get("mi").asObject().property("id").set(interp.add(new ScriptValue(interp, "TURL_"), sc.get("url")));
                             sc.get("mi").asObject().property("label").set(sc.get("url"));
                             // Each URL item gets its own ActionScript for id 968 built on sc; 968
                             // appears in neither switch, so it goes through actionTable.dispatch
                             // when invoked, as does 967 for Reply.
                             sc.get("mi").asObject().property("onclick").set(new ScriptValue(interp, new ActionScript(interp, "@af968", 968, sc)));
                             sc.get("window").asObject().getProperty("menuHolder").asObject().getProperty("insertMenuItem").call((new ChainedVector(interp, 2)).appendElementChained(sc.get("mi")).appendElementChained(interp.add(sc.get("i"), new ScriptValue(interp, 2L))));
                             interp.increment(sc.get("i"),2); // i+=1
                          }
                       }
                       // This break leaves the switch, not the while loop above, so the HTML code
                       // below is skipped on the native path.
                       break;
                    }
                    // HTML path: menuitems is the childNodes of the menu element and numitems is
                    // read once before the loop.
                    sc.declareValue("menu", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "menu"))));
                    sc.declareValue("menuitems", sc.get("menu").asObject().getProperty("childNodes"));
                    sc.declareValue("numitems", sc.get("menuitems").asObject().getProperty("length"));
                    sc.declareLong("i", 0L);
                    while (interp.binaryOp(sc.get("i"), sc.get("numitems"), 14).booleanValue()) {
                       sc.declareValue("mi", sc.get("menuitems").asObject().getElement(sc.get("i")));
                       // Only INPUT children are examined; those whose value compares with "Reply"
                       // or "Retweet", or whose id passes the UNDEFINED test and whose
                       // indexOf("TURL") compared with -1 holds, are removed from the menu.
                       if (interp.binaryOp(sc.get("mi").asObject().getProperty("tagName"), new ScriptValue(interp, "INPUT"), 12).toBoolean().booleanValue()) {
                          if (new ScriptValue(interp,
                                 interp.binaryOp(sc.get("mi").asObject().getProperty("value"), new ScriptValue(interp, "Reply"), 12).toBoolean().booleanValue() ||
                                 interp.binaryOp(sc.get("mi").asObject().getProperty("value"), new ScriptValue(interp, "Retweet"), 12).toBoolean().booleanValue()
                                              ).toBoolean().booleanValue()
                             ) {
                             sc.get("menu").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("mi")));
                          }
                          else if (new ScriptValue(interp,
                                 interp.binaryOp(sc.get("mi").asObject().getProperty("id"), interp.UNDEFINED, 46).toBoolean().booleanValue() &&
                                 interp.binaryOp(sc.get("mi").asObject().getProperty("id").asObject().getProperty("indexOf").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "TURL"))), new ScriptValue(interp, -1L), 16).toBoolean().booleanValue()
                                              ).toBoolean().booleanValue()
                             ) {
                             sc.get("menu").asObject().getProperty("removeChild").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("mi")));
                          }
                       }
                       interp.increment(sc.get("i"),2); // i+=1
                    }
                    // An element still carrying the id oldfirstmenu is renamed firstmenu and given
                    // new focus and blur handlers for ids 969 and 970, undoing the rename made
                    // below on an earlier selection.
                    sc.declareValue("oldfirst", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "oldfirstmenu"))));
                    if (interp.binaryOp(sc.get("oldfirst"), interp.NULL, 13).toBoolean().booleanValue()) {
                       sc.get("oldfirst").asObject().property("id").setString("firstmenu");
                       sc.get("oldfirst").asObject().property("onfocus").set(new ScriptValue(interp, new ActionScript(interp, "@af969", 969, sc)));
                       sc.get("oldfirst").asObject().property("onblur").set(new ScriptValue(interp, new ActionScript(interp, "@af970", 970, sc)));
                    }
                    // With a selected message, the current firstmenu is renamed oldfirstmenu with
                    // its focus handlers set to NULL, and a new Reply button takes the firstmenu
                    // id, so case 945's wrap from the last item and case 942's focus on opening
                    // both land on Reply.
                    if (interp.binaryOp(sc.get("curseldm"), interp.NULL, 13).toBoolean().booleanValue()) {
                       sc.declareValue("insertBefore", sc.get("document").asObject().getProperty("getElementById").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "firstmenu"))));
                       sc.get("insertBefore").asObject().property("id").setString("oldfirstmenu");
                       sc.get("insertBefore").asObject().property("onfocus").set(interp.NULL);
                       sc.get("insertBefore").asObject().property("onblur").set(interp.NULL);
                       sc.declareValue("replybtn", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "input"))));
                       sc.get("replybtn").asObject().property("type").setString("button");
                       sc.get("replybtn").asObject().property("value").setString("Reply");
                       sc.get("replybtn").asObject().property("id").setString("firstmenu");
                       // The button's onclick, onfocus and onblur use ids 971, 972 and 973, none
                       // of which appear in either switch, so all three go through
                       // actionTable.dispatch.
                       sc.get("replybtn").asObject().property("onclick").set(new ScriptValue(interp, new ActionScript(interp, "@af971", 971, sc)));
                       sc.get("replybtn").asObject().property("onfocus").set(new ScriptValue(interp, new ActionScript(interp, "@af972", 972, sc)));
                       sc.get("replybtn").asObject().property("onblur").set(new ScriptValue(interp, new ActionScript(interp, "@af973", 973, sc)));
                       // Reply is inserted before the old first item, so it becomes the first
                       // child ahead of the existing entries.
                       sc.get("menu").asObject().getProperty("insertBefore").call((new ChainedVector(interp, 2)).appendElementChained(sc.get("replybtn")).appendElementChained(sc.get("insertBefore")));
                       sc.declareValue("urls", sc.get("parseUrls").call((new ChainedVector(interp, 1)).appendElementChained(sc.get("curseldm").asObject().getProperty("text"))));
                       sc.declareValue("numurls", sc.get("urls").asObject().getProperty("length"));
                       sc.declareLong("i", 0L);
                       // Each URL button is also inserted before the old first item, so the
                       // resulting order is Reply, URL 0, URL 1, and so on, then the old first
                       // item.
                       while (interp.binaryOp(sc.get("i"), sc.get("numurls"), 14).booleanValue()) {
                          sc.declareValue("url", sc.get("urls").asObject().getElement(sc.get("i")));
                          sc.declareValue("input", sc.get("document").asObject().getProperty("createElement").call((new ChainedVector(interp, 1)).appendElementChained(new ScriptValue(interp, "input"))));
                          sc.get("input").asObject().property("type").setString("button");
                          sc.get("input").asObject().property("value").set(sc.get("url"));
                          // ids carry the "TURL_" prefix that the removal loop above finds with
                          // indexOf("TURL") on a later rebuild; onclick uses id 974, also resolved
                          // by actionTable.dispatch.
                          sc.get("input").asObject().property("id").set(interp.add(new ScriptValue(interp, "TURL_"), sc.get("url")));
                          sc.get("input").asObject().property("onclick").set(new ScriptValue(interp, new ActionScript(interp, "@af974", 974, sc)));
                          sc.get("menu").asObject().getProperty("insertBefore").call((new ChainedVector(interp, 2)).appendElementChained(sc.get("input")).appendElementChained(sc.get("insertBefore")));
                          interp.increment(sc.get("i"),2); // i+=1
                       }
                    }
                    break;
           // Ids handled by neither switch, including those this file gives nested handlers such
           // as 967 to 974, are passed with the handler name, sc and the outer scope to
           // interp.actionTable.dispatch, whose result becomes value.
           default: value = interp.actionTable.dispatch(name, id, sc, outer, callCx, args);
                    break;
        }
        return value;
    }
}
