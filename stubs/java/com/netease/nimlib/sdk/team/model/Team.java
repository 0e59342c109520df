// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): an IM team (group chat);
// the app reads its member count.
package com.netease.nimlib.sdk.team.model;

public interface Team {

    String getId();

    int getMemberCount();
}
