// Stand-in for the maker's uploader module (com.veldatia.uploader, not published): told on the main
// thread how an upload ended, onSuccess or onError, then always onFinish.
package com.veldatia.uploader;

import java.util.List;

public abstract class UploadHandler {

    public abstract void onSuccess(List<QiniuModel> result);

    public abstract void onError(String message);

    public abstract void onFinish();
}
