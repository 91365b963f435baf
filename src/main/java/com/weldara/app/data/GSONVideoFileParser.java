/*
 * Streams a JSON array of video objects and turns each one into a YouTubeVideo that is added to
 * the given VideoLibrary. The reader walks each object's members one at a time, keeps the
 * recognised values in locals, and builds the start and end positions from the position and
 * rel_position pairs. It then calls VideoLibrary.addVideo, which files the video under its start
 * position and type. A parser instance can run only once.
 */
package com.weldara.app.data;

import android.util.Log;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GSONVideoFileParser {

    /**
     * The stream and the target library are supplied by the caller; this class only reads the
     * stream and does not close it.
     */
    protected InputStream is = null;
    protected VideoLibrary vl = null;
    /**
     * Set by the first parse call, so any later call returns false without reading.
     */
    protected boolean parse_called = false;

    public GSONVideoFileParser(InputStream is, VideoLibrary vl) {
        this.is = is;
        this.vl = vl;
    }

    /**
     * Returns true when the whole array was consumed, and false on a repeat call or an I/O or
     * encoding failure. Videos added before a failure stay in the library.
     */
    public boolean parse() {
        if (this.parse_called) return false;      // Only parse once per parser object.
        this.parse_called = true;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(this.is, "UTF-8"));
            
            // Accepts only timestamps with exactly three zero fractional digits and a trailing Z.
            // Any other form is logged and leaves published_at null.
            Pattern date_regex = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})\\.000Z$");
            
            // The top level element is an array...
            reader.beginArray();
            while (reader.hasNext()) {
                // ... with a bunch of objects
                reader.beginObject();
                
                // With the following members:
                String id = null, type = null, title = null, thumbnail_default_url = null;
                String thumbnail_medium_url = null, thumbnail_high_url=null, description=null;
                Date published_at = null;
                String position=null, rel_position= null, end_position=null, end_rel_position=null;
                // A new alias list is created for each object, so videos never share one.
                List<String> aliases = new ArrayList<String>();
                
                // Any member missing from an object leaves its local null, and that null is passed
                // on to the video and its positions.
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (name.equals("id")) {
                        id = reader.nextString();
                    } else if (name.equals("category")) {   // 'category' in the file is the video 'type'
                        type = reader.nextString();
                    } else if (name.equals("published_at")) {
                        String pub_date_str = reader.nextString();
                        Matcher m = date_regex.matcher(pub_date_str);
                        // The six captured groups are parsed as decimal integers; a two-digit
                        // field such as 09 becomes 9.
                        if (m.find()) {
                            int year = Integer.parseInt(m.group(1));
                            int month = Integer.parseInt(m.group(2));
                            int day = Integer.parseInt(m.group(3));
                            int hour = Integer.parseInt(m.group(4));
                            int min = Integer.parseInt(m.group(5));
                            int secs = Integer.parseInt(m.group(6));
                            // Calendar months are zero-based, so month 01 in the file becomes 0
                            // here. The trailing Z means the fields are UTC.
                            Calendar cal = new GregorianCalendar(year, month-1, day, hour, min, secs);
                            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                            published_at = cal.getTime();
                        } else {
                            Log.e("json", "unabled to parse published_at date " + pub_date_str);
                        }
                    } else if (name.equals("title")) {
                        title = reader.nextString();
                    } else if (name.equals("thumbnail_default_url")) {
                        thumbnail_default_url = reader.nextString();
                    } else if (name.equals("thumbnail_medium_url")) {
                        thumbnail_medium_url = reader.nextString();
                    } else if (name.equals("thumbnail_high_url")) {
                        thumbnail_high_url = reader.nextString();
                    } else if (name.equals("description")) {
                        description = reader.nextString();
                    } else if (name.equals("position")) {                      // start position...
                        position = reader.nextString();
                    } else if (name.equals("rel_position")) {                  // start rel position
                        rel_position = reader.nextString();
                    } else if (name.equals("end_position")) {                  // end position...
                        end_position = reader.nextString();
                    } else if (name.equals("end_rel_position")) {              // end rel position
                        end_rel_position = reader.nextString();
                    } else if (name.equals("aliases")) {                       // a list of aliases
                        reader.beginArray();
                        while (reader.hasNext()) {
                            String alias = reader.nextString();
                            aliases.add(alias);
                        }
                        reader.endArray();
                    } else if (name.equals("type")) {                          // read and ignored
                        // The file's own type member is consumed and discarded, so only the
                        // category value becomes the video type.
                        reader.nextString();
                    } else if (name.equals("no gi")) {                         // read and ignored
                        reader.nextBoolean();
                    } else {
                        // Unknown members are logged and their values skipped whole, including
                        // nested arrays or objects, so parsing continues with the next member.
                        Log.e("json", "read unknown name " + name);
                        reader.skipValue();
                    }
                }
                reader.endObject();

                // Now we have all the interesting bits from the video, let's create the
                // YouTubeVideo.

                BJJPosition start_pos = new BJJPosition(position, rel_position);
                // The end position is built even when both end fields are absent, giving an
                // instance whose strings are both null.
                BJJPosition end_pos = new BJJPosition(end_position, end_rel_position);

                YouTubeVideo ytv = new YouTubeVideo(id, title, thumbnail_default_url, thumbnail_medium_url,
                    thumbnail_high_url, description, published_at, type, start_pos, end_pos, aliases);

                // Adding to the library also indexes the video by start position and type.
                vl.addVideo(ytv);
            }
            reader.endArray();

        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding or a read error ends the whole parse, and the remaining
            // objects are not read.
            Log.e("json", e.toString());
            return false;
        } catch (IOException e) {
            Log.e("json", e.toString());
            return false;
        }
        return true;
    }

}
