/*
 * Lists one folder of downloaded course material as Document rows in a RecyclerView, and shows a
 * text view instead when there is nothing to list. onCreateView reads the folder from the
 * arguments; with none, it uses a Courses folder under the app's download storage dir. listFiles
 * then fills the documents field from disk, and initAdapter binds that list, so they must run in
 * that order because initAdapter only reads the field. Row taps are not handled here: the listener
 * set by the host, or the host activity itself, is handed to DocumentAdapter.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Document;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.DocumentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DocumentFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView rcl_files;
    private TextView txt_no_result;

    /**
     * Rebuilt from scratch by each listFiles call; null only before the first call, and empty when
     * the folder is unreadable or has no visible entries.
     */
    private ArrayList<Document> documents;
    private DocumentAdapter documentAdapter;
    /**
     * Passed straight to DocumentAdapter; stays null if the host neither sets it nor implements
     * the interface, and the adapter then gets null.
     */
    private DocumentAdapter.ListenerDocumentAdapter listenerDocumentAdapter;
    /**
     * The folder being shown; null means the root Courses folder.
     */
    private Document document;

    public DocumentFragment() {
    }

    //new instance
    public static DocumentFragment instance(Document document) {
        DocumentFragment documentFragment = new DocumentFragment();
        // Kept in the arguments too, so a copy recreated by the system through the empty
        // constructor lists the same folder.
        documentFragment.document = document;
        Bundle args = new Bundle();
        args.putSerializable("document", document);
        documentFragment.setArguments(args);
        return documentFragment;
    }

    /**
     * on createview
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_document, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        initViews(rootView);
        // Overwrites the value set by instance, so the arguments bundle decides the folder on
        // every creation path.
        document = (Document) getArguments().getSerializable("document");
        // A copy recreated by the system gets its listener from a host that is one.
        if (listenerDocumentAdapter == null && getActivity() instanceof DocumentAdapter.ListenerDocumentAdapter)
            listenerDocumentAdapter = (DocumentAdapter.ListenerDocumentAdapter) getActivity();
        // Root case: the path is built by string concatenation, e.g. a storage dir of /x/Download
        // gives /x/Download/Courses.
        listFiles(document == null
                ? new File(ApplicationLoader.getInstance().getDownloadStorageDir().getPath() + "/Courses")
                : document.getFile());
        initAdapter();
        return rootView;
    }

    /////////////////////////////////////////////////////////////////////
    //                  listeners
    //////////////////////////////////////////////////////////////////
    public void setListenerDocumentAdapter(DocumentAdapter.ListenerDocumentAdapter listenerDocumentAdapter) {
        // Only reaches the adapter if called before onCreateView, since initAdapter reads the
        // field once when it builds the adapter.
        this.listenerDocumentAdapter = listenerDocumentAdapter;
    }

    //////////////////////////////////////////////////////////////////
    //                  init adapters
    ////////////////////////////////////////////////////////////////
    private void initAdapter() {
        // Skips binding when the fragment is no longer attached, since the adapter is built with
        // the activity.
        if (getActivity() == null) return;
        // A null or empty list shows the no-result text and hides the list rather than binding an
        // empty adapter.
        if (ValidationTools.isEmptyOrNull(this.documents)) {
            txt_no_result.setVisibility(View.VISIBLE);
            rcl_files.setVisibility(View.GONE);
            return;
        }

        txt_no_result.setVisibility(View.GONE);
        rcl_files.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rcl_files.setLayoutManager(mLayoutManager);

        // setListener returns the adapter itself, so this chain both configures and assigns it;
        // each call creates a new adapter.
        documentAdapter = new DocumentAdapter(getActivity(), documents).setListener(this.listenerDocumentAdapter);
        rcl_files.setAdapter(documentAdapter);
        documentAdapter.notifyDataSetChanged();
    }


    //////////////////////////////////////////////////////////////////////
    //                      list files document
    //////////////////////////////////////////////////////////////////////

    private boolean listFiles(File dir) {
        // Reset first so that every early return below leaves an empty list and no stale entries.
        this.documents = new ArrayList<>();

        // Unreadable folder: returns true only when it lies on external storage and that storage
        // is neither mounted nor mounted read-only; any other unreadable folder returns false.
        // Either way the list stays empty, and onCreateView does not read the result.
        if (!dir.canRead()) {
            if (dir.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().toString()) || dir.getAbsolutePath().startsWith("/sdcard") || dir.getAbsolutePath().startsWith("/mnt/sdcard")) {
                // external storage is not available: keep the empty list
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    if (Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState())) {

                    }
                    return true;
                }
            }
            return false;
        }

        File[] files = null;

        try {
            // File.listFiles returns null when the path is not a listable directory, and the call
            // can also throw; both cases return false with an empty list.
            files = dir.listFiles();
        } catch (Exception e) {
            return false;
        }

        if (files == null) return false;

        // Directories sort before files, and names within each group compare case-insensitively,
        // e.g. b.pdf, Lessons/, a.mp4 becomes Lessons/, a.mp4, b.pdf.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.isDirectory() != rhs.isDirectory()) {
                    if (lhs.isDirectory()) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            }
        });

        for (int i = 0; i < files.length; i++) {
            final File file = files[i];
            // Names starting with a dot are hidden entries and are left out.
            if (file.getName().indexOf('.') == 0) continue;

            final Document obj = new Document();
            obj.setTitle(file.getName());
            obj.setFile(file);

            if (file.isDirectory()) {
                obj.setIcon(R.drawable.ic_directory);
                obj.setSubTitle("دوره");
            } else {
                String fileName = file.getName();
                // The extension is the piece after the last dot: report.v2.pdf gives pdf, while
                // README gives ?, and so does name. because split drops the trailing empty piece.
                String[] sp = fileName.split("\\.");

                obj.setExt(sp.length > 1 ? sp[sp.length - 1] : "?");
                // Files show their formatted size as subtitle; directories instead get a folder
                // icon and a fixed subtitle.
                obj.setSubTitle(Utilities.formatFileSize(file.length()));

                String loweFileName = fileName.toLowerCase();
                // Only these four image suffixes, matched case-insensitively, get their absolute
                // path as thumbnail.
                if (loweFileName.endsWith(".jpg") || loweFileName.endsWith(".png") || loweFileName.endsWith(".gif") || loweFileName.endsWith(".jpeg")) {
                    obj.setThumb(file.getAbsolutePath());
                }
            }

            this.documents.add(obj);
        }

        return true;
    }

    /**
     * init views
     */
    private void initViews(View root) {
        rcl_files = root.findViewById(R.id.rcl_files);
        txt_no_result = root.findViewById(R.id.txt_no_result);
    }

    //////////////////////////////////////////////////////////////
    //                      on click
    //////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
