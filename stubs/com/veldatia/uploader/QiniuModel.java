// Stand-in for the maker's uploader module (com.veldatia.uploader, not published): one uploaded
// file, its key on the upload server and the local path it came from.
package com.veldatia.uploader;

public class QiniuModel {

    public String key;
    public String path;

    public QiniuModel(String key, String path) {
        this.key = key;
        this.path = path;
    }
}
