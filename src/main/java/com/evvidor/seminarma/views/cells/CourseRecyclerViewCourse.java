/*
 * A LinearLayout section showing a horizontal list of courses loaded for a ViewModel, with a title
 * and a "more" button. Construction inflates the layout and finds its views, leaving the button
 * hidden. It then POSTs a DynamicalLinkRequest carrying the page to the model's link, and the
 * parsed DaynamicLinkResponse fills a CourseListAdapter. The section acts as its adapter's course
 * listener and forwards clicks to the IViewCourseClickListener from setListener. The "more" button
 * sends the model's title and link to that same listener. setTitle decides whether the button
 * shows.
 */
package com.evvidor.seminarma.views.cells;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.interfaces.IViewCourseClickListener;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.DaynamicLinkResponse;
import com.evvidor.seminarma.models.model.DynamicalLinkRequest;
import com.evvidor.seminarma.models.model.ViewModel;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.CourseListAdapter;
import com.evvidor.seminarma.views.fragments.AllCourseDynamicLinkFragment;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class CourseRecyclerViewCourse<T extends RecyclerView.ViewHolder> extends LinearLayout implements IViewCourseClickListener, View.OnClickListener {
    private Context context;
    private RecyclerView rcl_sqr_image;
    private CourseListAdapter courseListAdapter;
    private String title;
    private AllCourseDynamicLinkFragment allCourseDynamicLinkFragment;
    /**
     * Null until setListener; clicks before then are dropped.
     */
    private IViewCourseClickListener listener;
    private TextView txt_title;
    private ViewGroup btn_more;
    private ViewModel viewModel;
    /**
     * Field initialisers run before the constructor body, so the single request made in build
     * always sends page "1"; the response's page is stored here afterwards.
     */
    private String page = "1";

    public CourseRecyclerViewCourse(Context context, @Nullable AttributeSet attrs, int defStyleAttr, ViewModel viewModel) {
        super(context, attrs, defStyleAttr);
        build(context, viewModel);
    }

    public CourseRecyclerViewCourse(Context context, @Nullable AttributeSet attrs, ViewModel viewModel) {
        super(context, attrs);
        build(context, viewModel);
    }

    public CourseRecyclerViewCourse(Context context, ViewModel viewModel) {
        super(context);
        build(context, viewModel);
    }

    /**
     * Inflate, then find views, then request: initViews needs the inflated children, and the
     * request needs nothing from the context field assigned last.
     */
    private void build(Context context, ViewModel viewModel) {
        LayoutInflater.from(context).inflate(R.layout.square_image_recycler_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
        getCourses(viewModel);
        this.context = context;
    }

    private void getCourses(ViewModel viewModel) {
        // Stored before the request so the "more" button can later report this model's title and
        // link.
        this.viewModel = viewModel;
        DynamicalLinkRequest request = new DynamicalLinkRequest();
        request.setPage(page);
        // Sends the request as a JSON body; the "Course" tag groups these requests for
        // cancellation by tag.
        AndroidNetworking.post(String.format("https://seminar-host.example/%1$s", viewModel.getLink())).addApplicationJsonBody(request).setTag("Course").setPriority(Priority.MEDIUM).build().getAsObject(DaynamicLinkResponse.class, new ParsedRequestListener<DaynamicLinkResponse>() {
            @Override
            public void onResponse(DaynamicLinkResponse response) {
                // A null response leaves the list without an adapter and the page unchanged.
                if (response == null) {
                    return;
                }
                FileLog.i(new GsonBuilder().create().toJson(response));
                // The list is filled before the page is updated from the same response.
                setupCourses(response.getCourseList());
                if (!ValidationTools.isEmptyOrNull(String.valueOf(response.getPage()))) {
                    page = response.getPage();
                } else page = "1";
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Builds a new adapter on each call, replacing any previous one. reverseLayout true on a
     * horizontal LinearLayoutManager places the first course at the right-hand end.
     */
    public void setupCourses(ArrayList<Course> courseList) {
        courseListAdapter = new CourseListAdapter(getContext(), courseList);
        rcl_sqr_image.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        rcl_sqr_image.setAdapter(courseListAdapter);
        // This section is the adapter's listener, so course clicks pass through onClickCourse
        // before reaching the outer listener.
        courseListAdapter.setListener(this);
    }

    /**
     * A null title hides the "more" button and leaves the title text unchanged. Any non-null
     * title, even an empty one, shows the button and sets the text.
     */
    public void setTitle(CharSequence title) {
        if (title == null) {
            btn_more.setVisibility(GONE);
            return;
        }
        btn_more.setVisibility(VISIBLE);
        txt_title.setText(title);
    }

    private void initViews() {
        rcl_sqr_image = findViewById(R.id.rcl_squareImage);
        txt_title = findViewById(R.id.txt_title);
        btn_more = findViewById(R.id.btn_more);
        // Stays hidden until setTitle receives a non-null title.
        btn_more.setVisibility(GONE);
        btn_more.setOnClickListener(this);
    }


    @Override
    public void onClickCourse(Course course) {
        // Forwards only when an outer listener is set; otherwise the click is dropped.
        if (listener != null)
            listener.onClickCourse(course);
    }

    @Override
    public void onClickMoreCourse(String title, String link) {

    }

    public void setListener(IViewCourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Uses the model stored during construction, so it reports the title and link the section
        // was built from.
        if (v.getId() == R.id.btn_more) {
            if (listener != null)
                listener.onClickMoreCourse(viewModel.getTitle(), viewModel.getLink());
        }
    }
}
