package com.evvidor.seminarma.models.interfaces;

import com.evvidor.seminarma.models.model.Course;

/**
 * onClickCourse passes the clicked Course; onClickMoreCourse passes a view model's title and link.
 */
public interface IViewCourseClickListener {
    void onClickCourse(Course course);
    void onClickMoreCourse(String title, String link);
}
