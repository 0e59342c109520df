// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the peer of a P2P conversation
// has read the messages up to a time. The in-memory stand-in has no peer client, so none arrives.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MessageReceipt implements Serializable {
}
