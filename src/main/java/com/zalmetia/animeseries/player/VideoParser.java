/*
 * Turns a video page or API address from one of several hosts into a list of stream URLs for the
 * player. Each static method downloads the page with a desktop browser User-Agent, cuts the link
 * out between fixed text markers and returns an ArrayList. When they succeed, the googlevideo
 * parsers always return three slots ordered low, medium, high, with empty strings for qualities
 * not found. The single-link parsers repeat their one URL three times so the list has the same
 * shape. Most methods return null on failure, so callers must check for null as well as for empty
 * slots.
 */
package com.zalmetia.animeseries.player;

import android.app.Activity;
import android.content.Context;

import com.zalmetia.animeseries.data.URLProvider;
import com.zalmetia.animeseries.utils.DebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {
    /**
     * Returns up to three quality links from the media info API, or one fallback link. Returns
     * null when the JSON fetch gives nothing or a required key is absent.
     */
    public static ArrayList<String> getVideoZing(Context context,
            String idZing) {
        ArrayList<String> data = new ArrayList<String>();

        String ZingKey = "YOUR_ZING_API_KEY";
        // The media id is appended exactly as given, with no URL encoding.
        String client = "https://api.tv.zing.vn/2.0/media/info?api_key="
                + ZingKey + "&media_id=" + idZing;
        try {
            JSONObject jo = JSONfunctions.getJSONfromURL(client);
            // A null object from JSONfunctions.getJSONfromURL makes the whole result null rather
            // than an empty list.
            if (jo != null) {
                JSONObject reponse = jo.getJSONObject("response");
                String linkfile = reponse.getString("file_url");
                JSONObject links = reponse.getJSONObject("other_url");
                // An empty JSON object prints as "{}", which is 2 characters, so only an object
                // with at least one entry passes this test. For example, {"a":1} is 7 characters.
                if (links != null && links.toString().length() > 5) {
                    try {
                        data.add("http://" + links.getString("Video3GP"));

                    } catch (Exception ex) {
                    }
                    try {
                        data.add("http://" + links.getString("Video480"));
                    } catch (Exception ex) {
                    }
                    try {
                        data.add("http://" + links.getString("Video720"));
                    } catch (Exception ex) {
                    }
                } else {
                    // Without alternative qualities, the single file_url becomes the only entry.
                    data.add("http://" + linkfile);
                }

            } else {
                data = null;
            }
        } catch (JSONException e) {
            DebugLog.log("JSONParser", "exception");
            data = null;
        }
        return data;

    }

    /**
     * POSTs to the video detail page and extracts one clip URL from the embedded player
     * configuration.
     */
    public static ArrayList<String> getVideoTruongXua(Context context,
            String id) {
        ArrayList<String> data = new ArrayList<String>();
        String api = "http://www.truongxua.vn/video/video_detail/" + id;

        HttpClient httpclient = null;
        HttpPost httppost = null;
        String str = "";
        try {
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost(api);
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            httppost.setHeader("User-Agent", user_agent);

            HttpResponse response;
            try {
                // Any failure while executing the request or reading the body returns null at
                // once.
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    str = EntityUtils.toString(entity);

                }
            } catch (Exception e) {
                return null;

            }
            String src = str;
            DebugLog.log("src==", src + "");
            String markDau = "{'clip':{'url':'";
            String markCuoi = "','scaling':'fit'}";
            int posDau1 = src.indexOf(markDau);
            // The start marker is 16 characters long, so adding its length moves the start to the
            // first character of the URL.
            posDau1 += markDau.length();
            int posCuoi1 = src.indexOf(markCuoi);
            // The URL is the text between the end of the start marker and the beginning of the end
            // marker.
            src = src.substring(posDau1, posCuoi1);
            data.add(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads a page, optionally narrows it to its fmt_list section, and sorts the googlevideo
     * playback links it finds into low, medium and high slots.
     */
    public static ArrayList<String> getVideoVnSharing(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            // The section is cut only when "fmt_list=" occurs after position 0. Otherwise the
            // whole page goes on to be decoded and searched.
            if (content.indexOf("fmt_list=") > 0) {
                int posDau = content.indexOf("fmt_list=");
                // The section runs from "fmt_list=" up to the next "';".
                int posCuoi = content.indexOf("';", posDau);
                content = content.substring(posDau, posCuoi);
            }

            // The text is URL-decoded so the playback addresses and the characters that end them
            // can be found as plain text.
            content = URLDecoder.decode(content, "UTF-8");
            DebugLog.log("getVideoVnSharing", content + "");
            // one link per quality: [0] low, [1] medium, [2] high
            String links[] = {"", "", ""};
            String link = "";
            // Each pass extracts one link and then drops everything up to its terminator, so the
            // loop ends once no playback address is left.
            while (content.indexOf("http://redirector.googlevideo.com/videoplayback") >= 0) {
                int posDau = content.indexOf("http://redirector.googlevideo.com/videoplayback");

                // A link ends at the next comma, or at the next semicolon when no comma follows.
                // If neither follows, substring throws and the method returns null.
                int posCuoi = content.indexOf(",", posDau);

                if (posCuoi < 0) {
                    posCuoi = content.indexOf(";", posDau);
                }
                link = content.substring(posDau, posCuoi);
                // Checks run in this order on every link. A later link with the same itag replaces
                // an earlier one in its slot.
                if (link.indexOf("itag=22") > 0) {
                    links[2] = link;
                }
                // itag=35 fills the high slot only while that slot holds fewer than 20 characters,
                // so it never replaces a stored itag=22 link. For example, if an itag=22 link is
                // already stored, its address far exceeds 20 characters and the itag=35 link is
                // ignored. If itag=35 comes first, a later itag=22 link still overwrites it.
                if (link.indexOf("itag=35") > 0 && links[2].length() < 20) {
                    links[2] = link;
                }
                if (link.indexOf("itag=18") > 0) {
                    links[1] = link;
                }
                if (link.indexOf("itag=5") > 0) {
                    links[0] = link;
                }

                // Skipping past the terminator is what advances the search. Without it, indexOf
                // would find the same link forever.
                content = content.substring(posCuoi + 1);

            }
            // All three slots are always added, including empty ones, so list positions stay fixed
            // as low, medium, high.
            for (int i = 0; i < links.length; i++) {
                data.add(links[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Same slot sorting as getVideoVnSharing, but it searches the raw page with no section cut or
     * decoding, and each link ends at a double quote followed by a comma.
     */
    public static ArrayList<String> getVideoPicasa1(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            // one link per quality: [0] low, [1] medium, [2] high
            String links[] = {"", "", ""};
            String link = "";
            // The test is "> 0", so a playback address at position 0 of the remaining text ends
            // the loop without being read.
            while (content.indexOf("http://redirector.googlevideo.com/videoplayback") > 0) {
                int posDau = content.indexOf("http://redirector.googlevideo.com/videoplayback");

                // If no quote and comma follows the address, substring throws and the method
                // returns null.
                int posCuoi = content.indexOf("\",", posDau);

                link = content.substring(posDau, posCuoi);
                if (link.indexOf("itag=22") > 0) {
                    links[2] = link;
                }
                if (link.indexOf("itag=35") > 0 && links[2].length() < 20) {
                    links[2] = link;
                }
                if (link.indexOf("itag=18") > 0) {
                    links[1] = link;
                }
                if (link.indexOf("itag=5") > 0) {
                    links[0] = link;
                }

                content = content.substring(posCuoi + 1);

            }
            for (int i = 0; i < links.length; i++) {
                data.add(links[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Line for line the same as getVideoPicasa1, so a change to one parser likely needs the same
     * change in the other.
     */
    public static ArrayList<String> getVideoPicasa2(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            // one link per quality: [0] low, [1] medium, [2] high
            String links[] = {"", "", ""};
            String link = "";
            while (content.indexOf("http://redirector.googlevideo.com/videoplayback") > 0) {
                int posDau = content.indexOf("http://redirector.googlevideo.com/videoplayback");

                int posCuoi = content.indexOf("\",", posDau);

                link = content.substring(posDau, posCuoi);
                if (link.indexOf("itag=22") > 0) {
                    links[2] = link;
                }
                if (link.indexOf("itag=35") > 0 && links[2].length() < 20) {
                    links[2] = link;
                }
                if (link.indexOf("itag=18") > 0) {
                    links[1] = link;
                }
                if (link.indexOf("itag=5") > 0) {
                    links[0] = link;
                }

                content = content.substring(posCuoi + 1);

            }
            for (int i = 0; i < links.length; i++) {
                data.add(links[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Works in two steps: it pulls a Picasa path out of the episode page, then POSTs it to the
     * site's player plugin and sorts the googlevideo links in that reply into low, medium and high
     * slots.
     */
    public static ArrayList<String> getVideoAnime47(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            String markUrl = "http://anime47.com/phim/getcurl/hardsub.php?url=";
            // When the hardsub marker is found past position 0, content becomes the value after
            // "url=" up to the next single quote. Otherwise content stays the whole page and goes
            // into the form body unchanged.
            if (content.indexOf(markUrl) > 0) {
                int posDau = content.indexOf(markUrl);
                int posCuoi = content.indexOf("'", posDau);
                content = content.substring(posDau + markUrl.length(), posCuoi);
            }
            // The extracted path is appended to the Picasa base address and sent as a single url
            // form field.
            String body = "url=https://picasaweb.google.com/" + content;
            String url = "http://anime47.com/phim/newplayer/anime47/plugins/plugins_player.php";
            HttpClient httpclient = null;
            HttpPost httppost = null;
            String str = "";
            httpclient = new DefaultHttpClient();
            httppost = new HttpPost(url);
            try {

                httppost.setHeader("Content-type",
                        "application/x-www-form-urlencoded");
                // The body is sent as given, so the form content type header set above must match
                // it.
                StringEntity se = new StringEntity(body);

                httppost.setEntity(se);
                HttpResponse response1 = httpclient.execute(httppost);
                HttpEntity entity = response1.getEntity();
                // When the reply has no entity, content keeps the value from the first step and is
                // searched instead.
                if (entity != null) {
                    str = EntityUtils.toString(entity);

                    content = str;
                }
            } catch (Exception e) {
                // A failed POST returns null directly, skipping the outer catch.
                return null;

            }
            // one link per quality: [0] low, [1] medium, [2] high
            String links[] = {"", "", ""};
            String link = "";
            // The same itag slot rules as the other googlevideo parsers apply, with each link
            // ending at a double quote followed by a comma.
            while (content.indexOf("http://redirector.googlevideo.com/videoplayback") > 0) {
                int posDau = content.indexOf("http://redirector.googlevideo.com/videoplayback");

                int posCuoi = content.indexOf("\",", posDau);

                link = content.substring(posDau, posCuoi);
                DebugLog.log("alo ", link + "");
                if (link.indexOf("itag=22") > 0) {
                    links[2] = link;
                }
                if (link.indexOf("itag=35") > 0 && links[2].length() < 20) {
                    links[2] = link;
                }
                if (link.indexOf("itag=18") > 0) {
                    links[1] = link;
                }
                if (link.indexOf("itag=5") > 0) {
                    links[0] = link;
                }

                content = content.substring(posCuoi + 1);

            }
            for (int i = 0; i < links.length; i++) {
                data.add(links[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * One direct file URL is repeated into all three slots so callers see the same list shape as
     * the multi-quality parsers. A page without the file marker gives null.
     */
    public static ArrayList<String> getVideo_Chia_Anime(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            int start = content.indexOf("file: \"");
            if (start < 0) {
                return null;
            }
            // 7 is the length of the marker file: followed by a space and a double quote, so the
            // search for the closing quote and comma starts at the first character of the link.
            int end = content.indexOf("\",", start + 7);

            String link = content.substring(start + 7, end);

            for (int i = 0; i < 3; i++) {
                data.add(link);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Takes the last "url: '" value on the page, URL-decodes it, and returns it in all three
     * slots.
     */
    public static ArrayList<String> getVideo_Auengine(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            // lastIndexOf picks the final occurrence when the page holds several. 6 is the length
            // of the marker, so the link starts right after the opening quote.
            int start = content.lastIndexOf("url: '");
            int end = content.indexOf("',", start + 6);

            String link = content.substring(start + 6, end);
            DebugLog.log("getVideo_Auengine", link);
            // The extracted value is percent-encoded on the page, so it is decoded before being
            // handed to the player.
            link = URLDecoder.decode(link, "UTF-8");
            DebugLog.log("getVideo_Auengine", link);
            for (int i = 0; i < 3; i++) {
                data.add(link);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Returns the last 'file' value on the page, not decoded, in all three slots.
     */
    public static ArrayList<String> getVideo_Mp4Upload(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {

            URL website = new URL(api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            // 9 is the length of the marker 'file': followed by a space and a quote, so the link
            // begins right after the opening quote.
            int start = content.lastIndexOf("'file': '");
            int end = content.indexOf("',", start + 9);

            String link = content.substring(start + 9, end);

            for (int i = 0; i < 3; i++) {
                data.add(link);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Resolves a link through the address built by URLProvider.getDirectLink and returns the last
     * http address in its reply, three times.
     */
    public static ArrayList<String> getVideo_Direct(Activity context,
            String api) {
        ArrayList<String> data = new ArrayList<String>();
        try {
            // The caller's address is URL-encoded before it is passed to
            // URLProvider.getDirectLink, whose result is the address actually fetched.
            api = URLEncoder.encode(api, "UTF-8");
            URL website = new URL(
                    URLProvider.getDirectLink(api));
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            DebugLog.log("str ==", content);
            // Takes the last "http" in the reply, up to the next double quote.
            int start = content.lastIndexOf("http");
            int end = content.indexOf("\"", start);

            String link = content.substring(start, end);
            DebugLog.log("getVideo_Direct", link);
            link = URLDecoder.decode(link, "UTF-8");
            link = link.replace("\\", "");
            DebugLog.log("getVideo_Direct", link);
            for (int i = 0; i < 3; i++) {
                data.add(link);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

    /**
     * Returns the first 'file' value on the page in all three slots. The logging calls trace
     * progress through the URL, connection and response steps.
     */
    public static ArrayList<String> getVideo_OnHand(Activity context,
            String api) {
        DebugLog.log("getVideo_OnHand", api);
        ArrayList<String> data = new ArrayList<String>();
        try {
            DebugLog.log("getVideo_OnHand1", api);
            URL website = new URL(api);
            DebugLog.log("getVideo_OnHand2", api);
            URLConnection connection = website.openConnection();
            String user_agent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            connection.setRequestProperty("User-Agent", user_agent);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            StringBuilder response = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null)
                response.append(inputLine);
            in.close();
            String content = response.toString();
            DebugLog.log("getVideo_OnHand str ==", content);
            // Uses the first occurrence, unlike getVideo_Mp4Upload, which uses the last occurrence
            // of the same marker.
            int start = content.indexOf("'file': '");
            // The link starts at start + 9, just after the marker. The closing-quote search starts
            // one character further on, at start + 10, so the link's first character is never
            // taken as its end.
            int end = content.indexOf("'", start + 10);

            String link = content.substring(start + 9, end);

            for (int i = 0; i < 3; i++) {
                data.add(link);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = null;
        }

        return data;
    }

}
