// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the SDK's file store. No cloud
// store can be reached, so an upload keeps the file where it is and answers its file: URL (which the
// app can show again); a missing file fails (404).
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;

import java.io.File;

public class NosService {

    public AbortableFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return LocalFuture.failed(404);
        }
        return LocalFuture.success(file.toURI().toString());
    }
}
