/*
 * Buffers custom event records in memory and appends them as JSON lines to a cache file in the app
 * files directory, from which they are read back and trimmed after upload. init must run first: it
 * creates the list and resolves the file, and until then addEvent drops events and flushEvents
 * does nothing. The pause and stop hooks flush while swallowing errors. The list is copy-on-write,
 * so the flush loop can remove records while iterating, and records added during a flush wait for
 * the next one.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 〖aiolos〗事件触发管理类
 */

class EventStore {
    private static class InstanceHolder {
        private static final EventStore INSTANCE = new EventStore();
    }

    private EventStore() {
    }

    public static synchronized EventStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;//全局上下文对象
    private String appKey;//应用的唯一key
    private String channel;
    private CopyOnWriteArrayList<EventRecord> events;//事件列表
    private File cacheFile; //本地缓存文件
    private String cacheFileName = "event.cache";//缓存文件名称

    //初始化
    public void init(Context context, String appKey, String channel) throws IOException {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        ensureEventList();
    }

    public void onPause() {
        flushSafely();
    }

    public void onStop() {
        flushSafely();
    }

    //在忽略异常下，将events中的记录刷写到缓存文件中
    private void flushSafely() {
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing list is kept across repeated init calls, so buffered events survive re-init; the
     * file is resolved again each time.
     */
    private void ensureEventList() throws IOException {
        if (events == null) {
            events = new CopyOnWriteArrayList<EventRecord>();
        }
        cacheFile = FileUtils.getCacheFile(context, cacheFileName);
    }

    //将内存中的自定义事件数据刷到缓存文件中
    public void flushEvents() throws JSONException, IOException {
        if (events != null && events.size() > 0) {
            JSONObject jsonObj = null;
            for (EventRecord record : events) {
                jsonObj = new JSONObject();
                jsonObj.put("eid", record.getEventName());
                jsonObj.put("eud", record.getSessionId());
                jsonObj.put("etp", record.getEventType());
                jsonObj.put("eva", record.getEventTime());
                jsonObj.put("eex", record.getDuration());
                jsonObj.put("ea1", record.getEventLabel());
                jsonObj.put("ea2", record.getEventCategory());
                jsonObj.put("ave", record.getChannel());
                String eventStr = jsonObj.toString();
                // A record is removed only after its line is written, so if a write throws, that
                // record and the later ones stay in memory for the next flush.
                FileUtils.appendLine(cacheFile, eventStr, true);
                events.remove(record);
            }
        }
    }

    //读取缓存文件中有效的自定义事件数据
    public List<String> readCachedEvents() throws IOException {
        // Returns null when an invalid line is found, in which case the file has already been
        // emptied.
        return FileUtils.readValidLines(cacheFile);
    }

    //向内存中添加一条自定义事件记录
    public void addEvent(EventRecord event) {
        if (events != null) {
            events.add(event);
        }
    }

    //从缓存文件中删除已上报的前count条记录，保留其后写入的记录
    public void clearCache(int count) throws IOException {
        // Example: with five valid lines and count 3, the file is emptied and lines four and five
        // are written back joined by CRLF; if count is at least the line count or the read returns
        // null, the file stays empty.
        List<String> lines = FileUtils.readValidLines(cacheFile);
        FileUtils.clearFile(cacheFile);
        if (lines != null && lines.size() > count) {
            FileUtils.appendLine(cacheFile, TextUtils.join("\r\n", lines.subList(count, lines.size())), true);
        }
    }
}
