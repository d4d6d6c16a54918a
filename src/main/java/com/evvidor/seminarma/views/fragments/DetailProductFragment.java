/*
 * Shows one product's detail screen and lets the user add the product to the basket. onCreateView
 * inflates the layout, binds the views, reads pid from the arguments and then posts the
 * product-detail request. The response fills the name, prices and description, builds a tabbed
 * pager of comments and custom fields, and puts a media slider for the gallery into
 * container_gallery. Toolbar icons dial a fixed number, go back, or share a link built from pid.
 * The buy button posts a basket entry that, on success, swaps basketFragment into container_base,
 * and each request hides the progress dialog it showed in both callbacks.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.BasketRequest;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.models.model.Detail;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.models.model.Fields;
import com.evvidor.seminarma.models.model.ProductDetailRequest;
import com.evvidor.seminarma.models.model.ProductDetailResponse;
import com.evvidor.seminarma.others.component.expandablelayout.ExpandableTextView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.Utilities;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.DetailProductViewPagerAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Both listener roles route here: tab selection goes to onTabSelected, and the buttons and icons
 * bound in initViews go to onClick.
 */
public class DetailProductFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private ViewPager viewpager_detail_app;
    private TabLayout tablayout_detail_app;
    private AppBarLayout appbar;
    private ViewGroup btn_show_all_course,btn_buy_product;
    private ExpandableTextView txt_description;
    private ImageView img_call,img_back,img_share;
    /**
     * Product id, zero until instance() or onCreateView sets it; getDetailProduct, the buy button
     * and the share link all read it.
     */
    private int pid;
    private TextView txt_toolbar_title,product_name,txt_discount_price,txt_real_price;
    /**
     * pid is set through this factory and kept in the arguments too, so that a fragment the system
     * creates again has it. It keys the detail request, the add-to-basket request and the share link.
     */
    public static DetailProductFragment instance(int pid) {
        DetailProductFragment fragment = new DetailProductFragment();
        fragment.pid= pid;
        Bundle bundle = new Bundle();
        bundle.putInt("pid", pid);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Created in initViews each time the view is built, and shown by addProduct after a successful
     * add.
     */
    private BasketFragment basketFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout parameters; the next line
        // sets match-parent parameters by hand.
        View view = inflater.inflate(R.layout.fragment_detail_product, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        initViews(view);
        // pid is read back from the arguments before getDetailProduct sends it, because a fragment
        // restored by the system keeps only its arguments, not the field that instance() set.
        pid = getArguments().getInt("pid");
        getDetailProduct();
        return view;
    }


    /**
     * Posts the current user's id and unique id with pid to the product-detail endpoint and parses
     * the reply as ProductDetailResponse in the listener below.
     */
    public void getDetailProduct() {
        ProductDetailRequest request = new ProductDetailRequest();
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        request.setProduct_id(pid);
        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://api-host.example/%1$s", "api/product/productDetail"));
        // The dialog must come down on every outcome, so both callbacks call
        // needHideProgressDialog before any branch that can return.
        getBaseActivity().needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://api-host.example/%1$s", "api/product/productDetail"))
                .addApplicationJsonBody(request)
                .setTag("TAG_DETELE_PRODUCT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ProductDetailResponse.class, new ParsedRequestListener<ProductDetailResponse>() {
                    @Override
                    public void onResponse(ProductDetailResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();
                        // A null parsed body and a server error flag both end with an alert and
                        // leave the views untouched; in the error case the message text comes from
                        // the server.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        FileLog.i(new GsonBuilder().create().toJson(response.getGallery()));
                        // The pager gets the comments, the detail id string, and the fields of the
                        // first custom-fields entry of the product; initParam then fills the
                        // header, and the gallery slider goes last into a child fragment.
                        setupViewPager(response.getComment(),response.getDetail().getId(),response.getProduct().getCustomeFields().get(0).getAllFeilds().getFields());
                        initParam(response.getDetail());
                        getBaseActivity().replaceFragment(getChildFragmentManager(), MediaSliderFragment.instance(response.getGallery(), ApplicationLoader.getInstance().getDownloadStorageDir().getPath() ).setIViewModel(iViewModel), R.id.container_gallery);


                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        // Any transport or parse failure shows the same fixed Persian server-error
                        // text instead of a message from the server.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Posts a basket entry with quantity "1" for item id and type, with confirm -1. On success
     * it shows a confirmation and puts basketFragment into container_base.
     */
    public void addProduct(int id,int type) {
        // The user id goes into uid and the unique id into uuid here, a different mapping from the
        // detail request, which sets id and uid.
        BasketRequest request = new BasketRequest();
        request.setUid(UserHelper.getInstance().getUser().getId());
        request.setUuid(UserHelper.getInstance().getUser().getUniqueId());
        request.setPlatform("android");
        request.setQuantity("1");
        request.setConfirm(-1);
        request.setId(id);
        request.setType(type);
        getBaseActivity().needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://api-host.example/%1$s", "api/cart/addToCartMobile"))
                .addApplicationJsonBody(request)
                .setTag("GET_MY_SUBSCRIPTION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile response) {
                        getBaseActivity().needHideProgressDialog();
                        // A null body, an error flag and a success each show their own alert, and
                        // only a success opens the basket.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        FileLog.i(new GsonBuilder().create().toJson(response.getErrorMsg()));
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        needShowAlertDialog(LocaleController.getText(getContext(),R.string.txt_success_add_basket), true);
                        // Reuses the basketFragment made in initViews and tags it "BasketFragment"
                        // in the outer fragment manager, not the child manager.
                        replaceFragment(getFragmentManager(), basketFragment, "BasketFragment", R.id.container_base);

                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    private void initViews(View view) {
        tablayout_detail_app = view.findViewById(R.id.tablayout_detail_product);
        viewpager_detail_app = view.findViewById(R.id.viewpager_detail_product);
        appbar = view.findViewById(R.id.appbar);
        btn_show_all_course = view.findViewById(R.id.btn_show_all_course);
        txt_description = view.findViewById(R.id.txt_description);
        product_name=view.findViewById(R.id.txt_title_product);
        txt_discount_price=view.findViewById(R.id.discount_price);
        txt_real_price=view.findViewById(R.id.real_price);
        btn_buy_product=view.findViewById(R.id.btn_buy_product);
        img_call= view.findViewById(R.id.img_call);
        img_share= view.findViewById(R.id.img_share);
        img_back= view.findViewById(R.id.img_back);
        txt_toolbar_title=view.findViewById(R.id.txt_toolbar_title);

        basketFragment=BasketFragment.instance();
        // All five listeners go to onClick, which tells the views apart by id.
        btn_show_all_course.setOnClickListener(this);
        btn_buy_product.setOnClickListener(this);
        img_call.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);


        txt_description.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
            }
        });
    }

    /**
     * The description and toolbar title are replaced only when non-empty, so otherwise the
     * layout's own text stays in place.
     */
    private void initParam(Detail detail) {
        if (!ValidationTools.isEmptyOrNull(detail.getDiscription())) {
            txt_description.setText(detail.getDiscription());
        }
        product_name.setText(detail.getName());
        // With a discount, the list price from getPrice goes into txt_discount_price and is struck
        // through by OR-ing the flag into its current paint flags. Without a discount, that view
        // is left as the layout set it.
        if (detail.getHaveDiscount()){
            txt_discount_price.setText(detail.getPrice());
            txt_discount_price.setPaintFlags(txt_discount_price.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (!ValidationTools.isEmptyOrNull(detail.getName())) {
            txt_toolbar_title.setText(detail.getName());
        }
        // The final price is always shown, with two spaces and the currency word appended; for
        // example, 120000 becomes "120000  تومان".
        txt_real_price.setText(detail.getFinalPrice() + "  "+"تومان");

    }

    private void setupViewPager(ArrayList<Comment> comment,
                                String product_id, Fields feilds) {
        // Built on the child fragment manager, so the pager's pages are nested in this fragment.
        DetailProductViewPagerAdapter detailProductViewPagerAdapter = new DetailProductViewPagerAdapter(getChildFragmentManager(), getContext(), comment, product_id,feilds);
        viewpager_detail_app.setAdapter(detailProductViewPagerAdapter);
        tablayout_detail_app.setupWithViewPager(viewpager_detail_app);
        Utilities.applyFont(tablayout_detail_app, "fonts/irsans_n.ttf");
        // Tab 1 is selected before this fragment registers as tab listener, so that starting
        // selection never reaches onTabSelected and the app bar stays expanded.
        tablayout_detail_app.getTabAt(1).select();
        tablayout_detail_app.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only position 0 collapses the app bar, with animation; other tabs do nothing here.
        switch (tab.getPosition()) {
            case 0:
                appbar.setExpanded(false, true);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all_course:
                appbar.setExpanded(false, true);
                break;
            case R.id.btn_buy_product:
       // Adds this product to the basket, passing pid with item type 4.
       addProduct(pid,4);
                break;
            case R.id.img_call:
                // ACTION_DIAL only opens the dialer with the number filled in, and nothing is
                // dialled until the user confirms.
                Uri number = Uri.parse("tel:02100000000");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
                break;
            case R.id.img_back:
                getBaseActivity().onBackPressed();
                break;
            case R.id.img_share:
                //share
                String product_link = String.format("http://share-host.example/course/%1$s", pid);
                String premium_text = "سلام این برنامه را ببین و لذت ببر!";
                String shareText = premium_text + "\n" + product_link;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, LocaleController.getText(getContext(),R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // A chooser lets the user pick the sharing app each time and is titled with a
                // fixed Persian label.
                startActivity(Intent.createChooser(intent, "اشتراک گذاری "));
                break;
        }

    }


}
