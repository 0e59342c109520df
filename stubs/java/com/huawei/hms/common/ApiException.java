// Stand-in for the Huawei HMS push client (com.huawei.hms; not served by Maven Central): the failure
// of an HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
