// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the response codes the app
// and the stand-in compare with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    /** the request succeeded */
    int RES_SUCCESS = 200;
    /** the login was refused (account or token wrong or empty) */
    int RES_EUIDPASS = 302;
    /** the request needs a logged-in account */
    int RES_UNLOGIN = 1000;
    /** the receiver has put the sender on its black list */
    int RES_IN_BLACK_LIST = 7101;
    /** the request ended in an exception */
    int RES_EXCEPTION = 1001;
}
