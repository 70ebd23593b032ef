package com.velnenia.androidcommon.entity;

import java.util.List;

/** A batch of files to download, as the page sends it in JSON. */
public class DownloadBatchTask {
    public int taskcount;
    public List<String> urllist;
}
