package com.galdetia.doraemon.data;

import com.galdetia.doraemon.data.response.course.EveryWeekCourseResponse;

/**
 * The schedule filtered by store, course, teacher or time, in the same shape.
 */
public class SearchResponse extends EveryWeekCourseResponse {
}
