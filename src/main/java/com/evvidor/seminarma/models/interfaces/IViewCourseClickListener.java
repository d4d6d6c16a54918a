package com.evvidor.seminarma.models.interfaces;

import com.evvidor.seminarma.models.model.Course;

/**
 * onClickCourse passes the clicked Course; onClickMoreCourse passes a view-model id and title.
 */
public interface IViewCourseClickListener {
    void onClickCourse(Course course);
    void onClickMoreCourse(String viewModelId, String title);
}
