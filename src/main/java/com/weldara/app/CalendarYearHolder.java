/*
 * Tag object for a year group row, holding the CalendarYearVideos it currently shows.
 */
package com.weldara.app;

import com.weldara.app.data.CalendarYearVideos;

final class CalendarYearHolder {
    CalendarYearVideos videos;
}
