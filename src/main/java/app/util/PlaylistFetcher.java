/*
 * Downloads a line-based playlist over HttpURLConnection and turns it into Entry objects holding a
 * title and url. A single 302 redirect is followed before reading begins. Lines starting with a
 * decoded marker are either skipped, turned into a title-only entry, or turned into an entry whose
 * title and url come from two regular expressions. Other non-blank lines supply the url of the
 * entry at index i. Relative urls are completed from a host prefix or from the link's leading
 * part, and any exception while reading returns null instead of a partial list.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.StringDecoder;

public class PlaylistFetcher {

    public static  class  Entry{
        public String title,url;
    }
    /**
     * 读取网络链接并解析出条目
     */
    public static List<Entry> fetch(String link) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        HttpURLConnection httpConn = (HttpURLConnection) new URL(link).openConnection();
        try {
            // Only HTTP 302 triggers a reconnect, and only once. If the location header is missing
            // or empty, the same link is reopened. Exceptions here are printed and the original
            // connection is kept.
            if (HttpURLConnection.HTTP_MOVED_TEMP == httpConn.getResponseCode()) {
                String tempLocationApi = httpConn.getHeaderField(StringDecoder.decode("",""));
                if (tempLocationApi != null && !tempLocationApi.isEmpty()) {
                    link = tempLocationApi;  // 更新链接为重定向后的地址
                }
                httpConn = (HttpURLConnection) new URL(link).openConnection();  // 重新连接到新链接
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(httpConn == null)  return null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
        String line;
        try {
            String preName="";
            // preName is a decoded prefix plus the link's host when the link starts with either of
            // two decoded prefixes; otherwise it stays empty.
            if(link.startsWith(StringDecoder.decode("",""))){
                preName = StringDecoder.decode("","")+new URL(link).getHost();
            }
            else if(link.startsWith(StringDecoder.decode("",""))){
                preName = StringDecoder.decode("","")+new URL(link).getHost();
            }

            // i is the index of the entry whose url the next plain line sets. At -1 there is no
            // entry yet, so such lines are ignored.
            int i=-1;
            List<Entry> entries = new ArrayList<>();
            Pattern group_title = Pattern.compile(StringDecoder.decode("",""));
            Pattern url_tvg = Pattern.compile(StringDecoder.decode("",""));
            // Holds titles already seen, so repeated entries are dropped. A HashMap accepts a null
            // key, so only the first entry without a title is kept.
            Map<String,Boolean> fileStam = new HashMap<>();
            while ((line = bufferedReader.readLine()) != null) {
                if(line.startsWith(StringDecoder.decode("",""))){
                    if (line.startsWith(StringDecoder.decode("",""))){
                        // 跳过该行
                        continue;
                    }
                    else if(line.startsWith(StringDecoder.decode("",""))){
                        Entry entry = new Entry();
                        Matcher matcher = group_title.matcher(line);
                        while (matcher.find()){
                            // The loop keeps the last match. If the captured text lacks the
                            // decoded separator, index 1 is out of range, and the exception,
                            // caught below, makes the whole fetch return null.
                            entry.title = matcher.group(2).split(StringDecoder.decode("",""))[1]+StringDecoder.decode("","");
                        }
                        if(!fileStam.containsKey(entry.title)) {
                            entries.add(entry);
                            i += 1;
                            fileStam.put(entry.title,true);
                        }
                    }
                    // This test is separate, not an else, so a line may pass through both
                    // branches.
                    if(line.startsWith(StringDecoder.decode("",""))){
                        Entry entry = new Entry();
                        Matcher matcher = group_title.matcher(line);
                        Matcher matcher2 = url_tvg.matcher(line);
                        while (matcher.find()) {
                            entry.title = matcher.group(2).split(StringDecoder.decode("",""))[1]+StringDecoder.decode("","");
                        }
                        if(!fileStam.containsKey(entry.title)) {
                            // i advances once per url match, and the entry is appended even when
                            // no url matched.
                            while (matcher2.find()){
                                String url = matcher2.group(2);
                                if(!url.startsWith(StringDecoder.decode("",""))){
                                    // A url starting with a decoded prefix gets preName prepended.
                                    // Any other url is placed after the link's text up to its last
                                    // decoded separator.
                                    if (url.startsWith(StringDecoder.decode("",""))) url = preName + url;
                                    else url = link.substring(0, link.lastIndexOf(StringDecoder.decode("",""))) + StringDecoder.decode("","") + url;
                                }
                                entry.url = url;
                                i += 1;
                            }
                            entries.add(entry);
                        }
                    }
                }
                else if(i >= 0 && !line.trim().isEmpty()){
                    // Example: after one title-only entry (i = 0), a following non-blank line is
                    // completed like the urls above and written to entries.get(0).url, replacing
                    // any earlier value.
                    if(!line.startsWith(StringDecoder.decode("",""))){
                        if (line.startsWith(StringDecoder.decode("",""))) line = preName+line;
                        else line = link.substring(0, link.lastIndexOf(StringDecoder.decode("",""))) + StringDecoder.decode("","") + line;
                    }
                    entries.get(i).url = line;
                }
            }
            return entries;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
