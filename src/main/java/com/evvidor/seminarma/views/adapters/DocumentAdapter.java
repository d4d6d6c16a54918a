/*
 * Shows a list of Document rows in a RecyclerView, each with a title, a subtitle and an icon. When
 * a document has no icon of its own, the row also shows a type label and an icon coloured by that
 * type. The constructor copies the given list into filterDocument, and both binding and the item
 * count read only that copy. Each bind attaches a click handler that passes the bound Document and
 * its holder to the listener set with setListener; with no listener, clicks do nothing.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Document;

import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentRowHolder> {


    /************************************************************/
    /*                      Interface Listener                  */
    /************************************************************/


    public interface ListenerDocumentAdapter{
        /**
         * A DocumentList Class Item Click
         * @param document
         * @param feedListRowHolder
         */
        void onClickItem(Document document , DocumentRowHolder feedListRowHolder);
    }









    /************************************************************/
    /*                    Declare  Properties                   */
    /************************************************************/

    private Context context;
    /**
     * feedItemList keeps the caller's list, while filterDocument is a separate ArrayList copied
     * from it in the constructor, so adding to or removing from the caller's list afterwards does
     * not change what is shown.
     */
    private ArrayList<Document> feedItemList , filterDocument;
    private View view;
    private ListenerDocumentAdapter listenerDocumentAdapter;









    /***********************************************************/
    /*                     Method Listener                         */
    /***********************************************************/


    public DocumentAdapter setListener(ListenerDocumentAdapter listenerDocumentAdapter){
        // Returns this so the call can be chained onto the constructor; the listener field is read
        // when a click happens, so setting it after rows are bound still takes effect.
        this.listenerDocumentAdapter = listenerDocumentAdapter;
        return this;
    }







    /* *********************************************************/
    /*                     Constructor                        **/
    /* *********************************************************/

    public DocumentAdapter(Context context, ArrayList<Document> feedItemList) {
        this.feedItemList = feedItemList;
        filterDocument = new ArrayList<>(this.feedItemList);
        this.context = context;
    }

    @NonNull
    @Override
    public DocumentRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's own root layout params are not applied; the
        // next lines give every row full width and content height instead.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_document, null);
        DocumentRowHolder mh = new DocumentRowHolder(view);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT , RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentRowHolder feedListRowHolder, int i) {
        // The position indexes filterDocument, the same list getItemCount measures, so bound
        // positions stay within its size.
        final Document document = filterDocument.get(i);

        feedListRowHolder.txtDocumentTitle.setText(document.getTitle() );
        feedListRowHolder.txtDocumentSubTitle.setText(document.getSubTitle() );
        // Set from the document's icon first; when the icon id is 0 the branch below overwrites
        // the image with one chosen by type.
        feedListRowHolder.imgDocument.setImageResource(document.getIcon() );

        feedListRowHolder.imgDocument.setVisibility(View.VISIBLE);

        if (document.getIcon() == 0) { //  No icon: show the file type and pick an icon by type
            String type = document.getType();
            feedListRowHolder.txtType.setText(type);
            // Types are matched case-sensitively with equals: type "PDF" keeps "PDF" as its label
            // and gets the red icon, while "pdf" falls through to the last branch and gets the
            // fixed label and the green icon.
            if (type.equals("APK"))
                feedListRowHolder.imgDocument.setImageResource(R.drawable.media_doc_yellow);
            else if (type.equals("MP4"))
                feedListRowHolder.imgDocument.setImageResource(R.drawable.media_doc_green);
            else if (type.equals("MP3"))
                feedListRowHolder.imgDocument.setImageResource(R.drawable.media_doc_blue);
            else if (type.equals("PDF")){
                feedListRowHolder.imgDocument.setImageResource(R.drawable.media_doc_red);
            }
            else {
                // Unknown types replace the raw type text with a fixed label rather than showing
                // the type string.
                feedListRowHolder.txtType.setText("فایل");
                feedListRowHolder.imgDocument.setImageResource(R.drawable.media_doc_green);
            }
        }else {
            // Documents with their own icon clear the type text, so a recycled row does not keep
            // the label of the item it showed before.
            feedListRowHolder.txtType.setText("");
        }



        // A new click listener is set on every bind and captures this bind's document, so a
        // recycled row reports the item it currently shows.
        feedListRowHolder.layoutDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenerDocumentAdapter!=null){
                    listenerDocumentAdapter.onClickItem(document,feedListRowHolder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (filterDocument != null ? filterDocument.size() : 0);
    }







    /************************************************************/
    /*                  Class View Holder                       */
    /************************************************************/
    public class DocumentRowHolder extends RecyclerView.ViewHolder{

        public ViewGroup layoutDocument ;
        public TextView txtDocumentTitle , txtDocumentSubTitle , txtType;
        public ImageView imgDocument;


        public DocumentRowHolder(View view) {
            super(view);

            // Child views are looked up once per holder and reused on every later bind of that
            // row.
            layoutDocument = view.findViewById(R.id.layoutDocument);
            txtType = view.findViewById(R.id.txtType);
            txtDocumentTitle = view.findViewById(R.id.txtDocumentTitle);
            txtDocumentSubTitle = view.findViewById(R.id.txtDocumentSubTitle);
            imgDocument = view.findViewById(R.id.imgDocument);
        }
    }


}
