// Stand-in for the NetEase IM UIKit (not served by Maven Central): where the friend list observers
// register. The in-memory IM keeps no friend or black list, so none is told of a change (nor kept).
package com.netease.nim.uikit.api.model.contact;

public class ContactChangedObservable {

    public void registerObserver(ContactChangedObserver observer, boolean register) {
    }
}
