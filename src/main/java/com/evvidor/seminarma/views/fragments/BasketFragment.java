/*
 * Drives the checkout basket screen. It loads the user's cart from the server, lists its products,
 * and shows an address section when the cart holds physical goods and a ticket-holder form when it
 * holds seminar tickets. Product and address deletes, new addresses (province first, then city)
 * and ticket details go to the server through asynchronous POST callbacks. The basket response
 * sets the flags, cart_id, tickets_list and price strings that the Continue handler later reads.
 * If those checks pass, Continue opens FinalizeOrderFragment in the base container.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.AddAddressRequest;
import com.evvidor.seminarma.models.model.Address;
import com.evvidor.seminarma.models.model.Basket;
import com.evvidor.seminarma.models.model.BasketResponse;
import com.evvidor.seminarma.models.model.DeleteAddressRequest;
import com.evvidor.seminarma.models.model.DeleteProductRequest;
import com.evvidor.seminarma.models.model.DeleteProductResponse;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.models.model.GetUserAddresslistResponse;
import com.evvidor.seminarma.models.model.ProfileRequest;
import com.evvidor.seminarma.models.model.SendInfoUserTicketRequest;
import com.evvidor.seminarma.models.model.State;
import com.evvidor.seminarma.models.model.StateRequest;
import com.evvidor.seminarma.models.model.StateResponse;
import com.evvidor.seminarma.models.model.Ticket;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.component.toasty.Toasty;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.AddressAdapter;
import com.evvidor.seminarma.views.adapters.BasketAdapter;
import com.evvidor.seminarma.views.adapters.UserInfoTicketAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.evvidor.seminarma.views.dialogs.DialogBuilderNumberPicker;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Acts as its own click listener and as the listener for the product, address and ticket-info
 * adapters, so every user action ends in a method of this class.
 */
public class BasketFragment extends BaseFragment implements View.OnClickListener,
        BasketAdapter.OnProductListener, AddressAdapter.OnAddressListener, UserInfoTicketAdapter.OnEdtListener {

    private SimpleRecycleView rcl_product_basket;
    private FloatingActionButton btn_continue;
    private TextView txt_total_price;
    private ImageView img_back;
    private ExpandableRelativeLayout exp_add_address;
    private ViewGroup btn_add_address, btn_city, btn_province;
    private TextView btn_confirm, txt_province, txt_city;
    private ProgressBar prg_province, prg_city;
    private ElhamEditText edt_username, edt_phone, edt_mobile, edt_address, edt_postal_cod;
    /**
     * Province picked in the province dialog. It stays null until the user applies a choice, and
     * both the city lookup and the address form check it first.
     */
    private State province;
    /**
     * City picked in the city dialog. The address form needs it and refuses to submit while it is
     * null.
     */
    private State city;
    private SimpleRecycleView rcl_address;
    /**
     * Stays null until a non-empty address list is bound, so Continue checks for null before
     * asking it for the selected address.
     */
    private AddressAdapter addressAdapter;
    private CardView view_add_address;
    private ImageView ic_arrow1, ic_arrow_up1, ic_arrow2, ic_arrow_up2;
    private SimpleRecycleView rcl_user_info_ticket;

    /**
     * Set from the basket response's have_product flag. It decides whether Continue demands a
     * selected address.
     */
    private boolean is_physical_product = false;
    /**
     * Set from the basket response's have_seminar flag. It decides whether Continue demands
     * confirmed details for every ticket.
     */
    private boolean is_seminar_product = false;

    protected DialogBuilder dialogBuilder;

    /**
     * Cart id read from the first ticket of the last basket response. Each ticket-holder
     * submission is sent under this id.
     */
    private String cart_id;

    /**
     * Written only in the physical-product branches of Continue. The other branches pass along
     * whatever value it holds, which is 0 if it was never set.
     */
    private int address_id;

    private FinalizeOrderFragment finalizeOrderFragment;
    /**
     * Price values kept exactly as the server sent them. Continue forwards four of them to
     * FinalizeOrderFragment and parses total_hidden_price as an int, where zero means an empty
     * basket.
     */
    private String user_price, need_price, total_price, need_hidden_price, total_hidden_price;
    /**
     * Number of distinct ticket rows whose details the server accepted. It is reset whenever
     * getProducts rebuilds the ticket rows.
     */
    private int count_ticket_info;
    /**
     * Ticket positions already counted, so confirming the same row twice raises count_ticket_info
     * only once.
     */
    private HashSet<Integer> ticket_info_positions = new HashSet<>();

    /**
     * Values copied from the address form when insertAddress sends it.
     */
    private String address_value, city_name, province_name, phone, mobile, username;
    /**
     * Tickets from the last basket response. Its size is the number of confirmations Continue
     * requires.
     */
    private ArrayList<Ticket> tickets_list;


    /**
     * Takes no arguments, because all state comes from the server once the view is created.
     */
    public static BasketFragment instance() {

        return new BasketFragment();
    }


    /**
     * initViews runs before getProducts because the response callbacks write into the views that
     * initViews binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_basket, null);
        // Makes the inflated root fill its parent on both axes.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        initViews(view);
        getProducts();
        return view;

    }

    /**
     * Binds every view and configures the address form fields. Mobile is limited to 11 digits and
     * postal code to 10, both numeric. The keyboard action moves to the next field and ends with
     * Done on the postal code. The add-address panel starts collapsed, and six views route their
     * clicks to onClick.
     */
    void initViews(View view) {

        rcl_product_basket = view.findViewById(R.id.rcl_basket);
        btn_continue = view.findViewById(R.id.btn_continue);
        txt_total_price = view.findViewById(R.id.txt_price_sub);
        img_back = view.findViewById(R.id.img_back);
        exp_add_address = view.findViewById(R.id.expand_add_address);
        btn_add_address = view.findViewById(R.id.btn_add_address);
        ic_arrow1 = view.findViewById(R.id.ic_arrow1);
        ic_arrow_up1 = view.findViewById(R.id.ic_arrow_up1);
        ic_arrow2 = view.findViewById(R.id.ic_arrow2);
        ic_arrow_up2 = view.findViewById(R.id.ic_arrow_up2);
        rcl_address = view.findViewById(R.id.rcl_address);
        view_add_address = view.findViewById(R.id.view_add_address);
        edt_username = view.findViewById(R.id.edt_username);
        edt_phone = view.findViewById(R.id.edt_phone);
        edt_mobile = view.findViewById(R.id.edt_mobile);
        edt_address = view.findViewById(R.id.edt_address);
        edt_postal_cod = view.findViewById(R.id.edt_postal_cod);

        edt_username.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_username.setInputType(InputType.TYPE_CLASS_TEXT);

        edt_mobile.setMaxLength(11);
        edt_mobile.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);

        edt_phone.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_phone.setInputType(InputType.TYPE_CLASS_NUMBER);

        btn_confirm = view.findViewById(R.id.btn_confirm);

        edt_postal_cod.setMaxLength(10);
        edt_postal_cod.actionButton(EditorInfo.IME_ACTION_DONE);
        edt_postal_cod.setInputType(InputType.TYPE_CLASS_NUMBER);


        prg_province = view.findViewById(R.id.prg_province);
        btn_province = view.findViewById(R.id.btn_province);
        txt_province = view.findViewById(R.id.txt_province);
        txt_city = view.findViewById(R.id.txt_city);
        prg_city = view.findViewById(R.id.prg_city);
        btn_city = view.findViewById(R.id.btn_city);

        rcl_user_info_ticket = view.findViewById(R.id.rcl_add_info_ticket);


        //<editor-fold desc="set Click Listener">
        exp_add_address.collapse();
        img_back.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        btn_add_address.setOnClickListener(this);
        btn_city.setOnClickListener(this);
        btn_province.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // </editor-fold>
    }

    /**
     * Shows the total followed by a currency label and stores all five price strings. Later
     * handlers read these fields rather than the views.
     */
    private void initParams(String total_price, String user_price, String need_price, String need_hidden_price, String total_hidden_price) {
        txt_total_price.setText(total_price + " تومان ");
        this.user_price = user_price;
        this.need_price = need_price;
        this.total_price = total_price;
        this.need_hidden_price = need_hidden_price;
        this.total_hidden_price = total_hidden_price;

    }

    /**
     * Posts the user's id and unique id and rebuilds the whole screen from the reply. A null reply
     * or a server error flag shows an alert and changes nothing. Otherwise the reply sets the
     * product list, the address section, the ticket rows, the prices and the basket count, in that
     * order. It is called at view creation and again after each successful product delete.
     */
    private void getProducts() {

        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());

        FileLog.i(new GsonBuilder().create().toJson(profileRequest));
        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/cart/basketMobile"));

        // The endpoint is built by formatting a path into the base URL pattern.
        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/cart/basketMobile"))
                .addApplicationJsonBody(profileRequest)
                .setTag("TAG_GET_PRODUCT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(BasketResponse.class, new ParsedRequestListener<BasketResponse>() {
                    @Override
                    public void onResponse(BasketResponse basketResponse) {
                        FileLog.i(new GsonBuilder().create().toJson(basketResponse));

                        if (basketResponse == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (basketResponse.isError()) {
                            needShowAlertDialog(basketResponse.getErrorMsg(), true);
                            return;
                        }

                        // An empty or null list binds an empty one, so the rows of deleted
                        // products go.
                        if (!ValidationTools.isEmptyOrNull(basketResponse.getProduct()))
                            setupRecyclerView(basketResponse.getProduct());
                        else
                            setupRecyclerView(new ArrayList<Basket>());

                        // A physical product shows the saved-address list and the add-address
                        // card, then fetches the addresses. Without one, both are hidden and
                        // Continue skips the address check.
                        if (basketResponse.isHave_product()){
                            rcl_address.setVisibility(View.VISIBLE);
                            view_add_address.setVisibility(View.VISIBLE);
                            is_physical_product = true;
                            getUserAddressList();
                        }else {
                            rcl_address.setVisibility(View.GONE);
                            view_add_address.setVisibility(View.GONE);
                            is_physical_product = false;
                        }

                        // Every ticket is later submitted under the cart id of the first ticket in
                        // this list.
                        if (basketResponse.isHave_seminar()){
                            rcl_user_info_ticket.setVisibility(View.VISIBLE);
                            is_seminar_product = true;
                            cart_id = basketResponse.getTicket().get(0).getCart_id();
                            tickets_list = basketResponse.getTicket();
                            // The rows are built again with empty fields, so each ticket's
                            // details are asked for again.
                            count_ticket_info = 0;
                            ticket_info_positions.clear();

                            setupTicketInfoRecyclerView(basketResponse.getTicket());

                        }else {
                            rcl_user_info_ticket.setVisibility(View.GONE);
                            is_seminar_product = false;
                        }

                        // Prices are applied after the lists, so the stored totals always match
                        // this response.
                        initParams(basketResponse.getTotal(),basketResponse.getUser(),basketResponse.getNeed(),
                                basketResponse.getNeed_hidden(),basketResponse.getTotal_hidden());

                        // Passes the server's item count to the base fragment's basket counter.
                        updateBasketNumbre(basketResponse.getNumber());


                    }

                    // Every network failure shows the same generic server-error alert, and the
                    // screen keeps its earlier state.
                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Removes one product from the cart on the server, then reloads the basket so the list, flags
     * and totals match the server state. A failed delete leaves the flags as they were.
     */
    private void deleteProduct(String id_delete) {

        DeleteProductRequest deleteProductRequest = new DeleteProductRequest();
        deleteProductRequest.setId(UserHelper.getInstance().getUser().getId());
        deleteProductRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        deleteProductRequest.setDelete_id(id_delete);

        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/cart/deleteMobile"))
                .addApplicationJsonBody(deleteProductRequest)
                .setTag("TAG_DETELE_PRODUCT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(DeleteProductResponse.class, new ParsedRequestListener<DeleteProductResponse>() {
                    @Override
                    public void onResponse(DeleteProductResponse deleteProductResponse) {


                        if (deleteProductResponse == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (deleteProductResponse.isError()) {
                            needShowAlertDialog(deleteProductResponse.getErrorMsg(), true);
                            return;
                        }

                        needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success), false);

                        // The delete response's totals are shown at once. The reload that follows
                        // overwrites them with the basket response's totals.
                        initParams(deleteProductResponse.getTotal(),
                                deleteProductResponse.getUser(),
                                deleteProductResponse.getNeed(),
                                deleteProductResponse.getNeed_hidden(),
                                deleteProductResponse.getTotal_hidden());

                     // Reloads so the product rows, the physical and seminar flags and the ticket
                     // rows match the cart after the delete.
                     getProducts();

                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Fetches the user's saved addresses. A non-empty list replaces the adapter, so any earlier
     * selection is lost. An empty list shows a prompt to add an address for physical goods and
     * leaves the current adapter in place.
     */
    private void getUserAddressList() {

        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());

        FileLog.i(new GsonBuilder().create().toJson(profileRequest));
        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/user/addressList"));

        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/user/addressList"))
                .addApplicationJsonBody(profileRequest)
                .setTag("TAG_GET_USER_ADDRESS")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(GetUserAddresslistResponse.class, new ParsedRequestListener<GetUserAddresslistResponse>() {
                    @Override
                    public void onResponse(GetUserAddresslistResponse getUserAddressListResponse) {
                        FileLog.i(new GsonBuilder().create().toJson(getUserAddressListResponse));

                        if (getUserAddressListResponse == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (getUserAddressListResponse.isError()) {
                            needShowAlertDialog(getUserAddressListResponse.getErrorMsg(), true);
                            return;
                        }

                        if (!ValidationTools.isEmptyOrNull(getUserAddressListResponse.getAddreList())) {
                            setupAddressRecyclerView(getUserAddressListResponse.getAddreList());
                        } else {
                            needShowAlertDialog("برای خرید بسته فیزیکی آدرس خود را وارد کنید", true);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Requests the province list with no body. A non-empty list opens the province picker, and an
     * empty one shows nothing.
     */
    private void getProvinces() {


        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/statecity/listState"));

        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/statecity/listState"))
                .setTag("TAG_GET_STATE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(StateResponse.class, new ParsedRequestListener<StateResponse>() {
                    @Override
                    public void onResponse(StateResponse stateResponse) {
                        FileLog.i(new GsonBuilder().create().toJson(stateResponse));


                        if (stateResponse == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (stateResponse.isError()) {
                            needShowAlertDialog(stateResponse.getErrorMsg(), true);
                            return;
                        }


                        if (!ValidationTools.isEmptyOrNull(stateResponse.getLocation())) {
                            showProvinces(stateResponse.getLocation());
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Uses the same endpoint as getProvinces but sends the chosen state id in the body. The
     * returned locations fill the city picker, and an empty list shows nothing.
     */
    private void getCities(int state_id) {

        StateRequest stateRequest = new StateRequest();
        stateRequest.setStateId(state_id);


        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/statecity/listState"))
                .addApplicationJsonBody(stateRequest)
                .setTag("TAG_GET_STATE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(StateResponse.class, new ParsedRequestListener<StateResponse>() {
                    @Override
                    public void onResponse(StateResponse stateResponse) {
                        FileLog.i(new GsonBuilder().create().toJson(stateResponse));


                        if (stateResponse == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (stateResponse.isError()) {
                            needShowAlertDialog(stateResponse.getErrorMsg(), true);
                            return;
                        }


                        if (!ValidationTools.isEmptyOrNull(stateResponse.getLocation())) {
                            showCities(stateResponse.getLocation());
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Must run only after onClick has checked the form fields and both pickers, because it reads
     * city and province without null checks. It copies the form into the request and snapshots the
     * values. On success it collapses the form and reloads the address list, so the new address
     * appears with server-assigned data.
     */
    private void insertAddress() {

        AddAddressRequest addAddressRequest = new AddAddressRequest();
        addAddressRequest.setId(UserHelper.getInstance().getUser().getId());
        addAddressRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        addAddressRequest.setAdrress(edt_address.getText().toString());
        // City and province ids come from the picked State objects, not from the text shown on
        // screen.
        addAddressRequest.setLocation_city_id(city.getId());
        addAddressRequest.setLocation_state_id(province.getId());
        addAddressRequest.setMobile(edt_mobile.getText().toString());
        addAddressRequest.setPhone(edt_phone.getText().toString());
        addAddressRequest.setName(edt_username.getText().toString());
        addAddressRequest.setPostal_code(edt_postal_cod.getText().toString());

        address_value = edt_address.getText().toString();
        username = edt_username.getText().toString();
        city_name = city.getName();
        province_name = province.getName();

        phone = edt_phone.getText().toString();
        mobile = edt_mobile.getText().toString();

        FileLog.i(new GsonBuilder().create().toJson(addAddressRequest));
        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/user/addAddress"));

        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/user/addAddress"))
                .addApplicationJsonBody(addAddressRequest)
                .setTag("TAG_GET_STATE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile errorFile) {
                        FileLog.i(new GsonBuilder().create().toJson(errorFile));

                        if (errorFile == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (errorFile.isError()) {
                            needShowAlertDialog(errorFile.getErrorMsg(), true);
                            return;
                        }

                        // The success alert is shown before the panel collapses and the list
                        // reloads.
                        needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_insert_address), true);
                        exp_add_address.collapse();
                        getUserAddressList();

                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Deletes an address on the server. Only after the server confirms does it remove the row at
     * position from the adapter, without reloading the list.
     */
    private void deleteAdress(int addresss_id, int position) {

        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
        deleteAddressRequest.setId(UserHelper.getInstance().getUser().getId());
        deleteAddressRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        deleteAddressRequest.setAddressId(addresss_id);

        FileLog.i(new GsonBuilder().create().toJson(deleteAddressRequest));
        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/user/deleteAddress"));

        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/user/deleteAddress"))
                .addApplicationJsonBody(deleteAddressRequest)
                .setTag("TAG_GET_STATE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile errorFile) {
                        FileLog.i(new GsonBuilder().create().toJson(errorFile));

                        if (errorFile == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (errorFile.isError()) {
                            needShowAlertDialog(errorFile.getErrorMsg(), true);
                            return;
                        }

                        needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_delete_address), true);
                        // The adapter can still be null if no address list has been bound, so the
                        // local row removal is skipped in that case.
                        if (addressAdapter != null) {
                            addressAdapter.removeAt(position);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Sends one ticket holder's details for the cart stored in cart_id, which getProducts must
     * have set first, for the ticket at position in tickets_list.
     */
    private void sendInfoUserTicket(String name,String phone,String mobile,final int position) {

        SendInfoUserTicketRequest sendInfoUserTicketRequest = new SendInfoUserTicketRequest();
        sendInfoUserTicketRequest.setName(name);
        sendInfoUserTicketRequest.setPhone(phone);
        sendInfoUserTicketRequest.setMobile(mobile);
        sendInfoUserTicketRequest.setCart_id(cart_id);

        FileLog.i(new GsonBuilder().create().toJson(sendInfoUserTicketRequest));
        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/cart/changeplacaddress"));

        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/cart/changeplacaddress"))
                .addApplicationJsonBody(sendInfoUserTicketRequest)
                .setTag("TAG_SEND_INFO_USER_TICKET")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    // On success the server only returns an error flag and message. No ticket data
                    // comes back, so the row keeps what the user typed.
                    @Override
                    public void onResponse(ErrorFile errorFile) {
                        FileLog.i(new GsonBuilder().create().toJson(errorFile));

                        if (errorFile == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (errorFile.isError()) {
                            needShowAlertDialog(errorFile.getErrorMsg(), true);
                            return;
                        }

                        needShowAlertDialog("باموفقیت ثبت شد.", true);
                        // Incremented once for each ticket with a successful submission, so a
                        // ticket confirmed again is not counted again. Continue compares this
                        // count with tickets_list.size(): for example, 2 tickets need 2 tickets'
                        // successes.
                        if (ticket_info_positions.add(position))
                            count_ticket_info++;


                    }

                    @Override
                    public void onError(ANError error) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    /**
     * Creates a fresh adapter on every call, so a reload replaces all product rows. The fragment
     * listens for taps that delete a product.
     */
    private void setupRecyclerView(ArrayList<Basket> products) {
        BasketAdapter basketAdapter = new BasketAdapter(getContext(), products);
        rcl_product_basket.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_product_basket.setAdapter(basketAdapter);
        basketAdapter.setOnProductListener(this);
    }

    /**
     * Each rebuild creates new rows with empty input fields. This is why getProducts resets the
     * confirmation count at the same time.
     */
    private void setupTicketInfoRecyclerView(ArrayList<Ticket> tickets) {
        UserInfoTicketAdapter userInfoTicketAdapter = new UserInfoTicketAdapter(getContext(), tickets);
        rcl_user_info_ticket.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_user_info_ticket.setAdapter(userInfoTicketAdapter);
        userInfoTicketAdapter.setOnEdtListener(this);
    }

    /**
     * Keeps the adapter in a field because Continue reads the user's selected address from it.
     */
    private void setupAddressRecyclerView(ArrayList<Address> addresses) {
        addressAdapter = new AddressAdapter(addresses, getContext());
        rcl_address.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_address.setAdapter(addressAdapter);
        addressAdapter.setOnAddressListener(this);
    }

    /**
     * Builds a wheel over indices 0 to size minus 1, with a formatter that shows each province's
     * name. For example, three provinces give values 0, 1 and 2, and choosing the third applies
     * items.get(2). The field and label change only when the positive button is pressed.
     * Dismissing the dialog any other way keeps the previous province.
     */
    private void showProvinces(final ArrayList<State> items) {
        if (ValidationTools.isEmptyOrNull(items)) {
            needShowToast(LocaleController.getText(getContext(), R.string.no_results_found));
            return;
        }

        final MaterialNumberPicker numberPicker = new MaterialNumberPicker.Builder(getContext())
                .minValue(0)
                .maxValue(items.size() - 1)
                .defaultValue(0)
                .formatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return items.get(value).getName();
                    }
                })
                .textColor(ContextCompat.getColor(getContext(), R.color.text_dark))
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.md_grey100))
                .textSize(16f)
                .enableFocusability(false)
                .wrapSelectorWheel(true)
                .build();

        DialogBuilderNumberPicker builder = new DialogBuilderNumberPicker(getContext()).asBottomSheetDialog(true);
        builder.setCustomView(numberPicker);
        builder.setTitle("استان");
        builder.setPositiveButton("اعمال", new DialogBuilder.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                province = items.get(numberPicker.getValue());
                txt_province.setText(province.getName());
            }
        });
        builder.show();
    }

    /**
     * Works like showProvinces but sets city and its label. The index chosen on the wheel maps
     * straight into the list returned for the selected province.
     */
    private void showCities(final ArrayList<State> items) {
        if (ValidationTools.isEmptyOrNull(items)) {
            needShowToast(LocaleController.getText(getContext(), R.string.no_results_found));
            return;
        }

        final MaterialNumberPicker numberPicker = new MaterialNumberPicker.Builder(getContext())
                .minValue(0)
                .maxValue(items.size() - 1)
                .defaultValue(0)
                .formatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return items.get(value).getName();
                    }
                })
                .textColor(ContextCompat.getColor(getContext(), R.color.text_dark))
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.md_grey100))
                .textSize(16f)
                .enableFocusability(false)
                .wrapSelectorWheel(true)
                .build();

        DialogBuilderNumberPicker builder = new DialogBuilderNumberPicker(getContext()).asBottomSheetDialog(true);
        builder.setCustomView(numberPicker);
        builder.setTitle("شهر");
        builder.setPositiveButton("اعمال", new DialogBuilder.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                city = items.get(numberPicker.getValue());
                txt_city.setText(city.getName());
            }
        });
        builder.show();
    }

    /**
     * Dispatches clicks from the back icon, Continue, the add-address header, both pickers and the
     * address confirm button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                getBaseActivity().onBackPressed();
                break;

            // Each path checks the basket before opening FinalizeOrderFragment. A physical product
            // needs a selected address, a seminar needs every ticket confirmed, and in all cases
            // total_hidden_price must be non-zero.
            case R.id.btn_continue:


                if (is_physical_product){

                     // no address list loaded yet means no address can be selected
                     if (addressAdapter == null || addressAdapter.getSelectedAddress()==null){
                         Toasty.error(getContext(), "لطفاآدرس خود را انتخاب کنید.",Toast.LENGTH_SHORT).show();
                         return;
                     }

                     if (is_seminar_product){

                         // Blocks until every ticket row has been accepted by the server. For
                         // example, with 3 tickets and only rows 0 and 2 confirmed,
                         // count_ticket_info is 2, and 2 < 3 shows the incomplete-ticket error.
                         if (count_ticket_info<tickets_list.size()){
                             Toasty.error(getContext(), "اطلاعات وارد شده بلیط ناقص میباشد.",Toast.LENGTH_SHORT).show();
                             return;
                         }

                         address_id = addressAdapter.getSelectedAddress().getId();
                         // Integer.parseInt throws NumberFormatException on a non-numeric string.
                         // A value of "0" is treated as an empty basket and stops navigation.
                         if (Integer.parseInt(total_hidden_price)!=0){
                             finalizeOrderFragment = FinalizeOrderFragment.instance(total_price,user_price,need_price,need_hidden_price,address_id);
                             // Replaces the content of the base container with the finalize
                             // screen, carrying the prices and chosen address id.
                             replaceFragment(getFragmentManager(),finalizeOrderFragment,"FinalizeOrderFragment",R.id.container_base);
                         }else {
                             Toasty.error(getContext(), "سبد خرید شما خالی می باشد.", Toast.LENGTH_SHORT).show();
                             return;
                         }
                     }else {


                         // This branch has no tickets to check, so only the address and the total
                         // decide whether to continue.
                         address_id = addressAdapter.getSelectedAddress().getId();
                         if (Integer.parseInt(total_hidden_price)!=0){
                             finalizeOrderFragment = FinalizeOrderFragment.instance(total_price,user_price,need_price,need_hidden_price,address_id);
                             replaceFragment(getFragmentManager(),finalizeOrderFragment,"FinalizeOrderFragment",R.id.container_base);
                         }else {
                             Toasty.error(getContext(), "سبد خرید شما خالی می باشد.", Toast.LENGTH_SHORT).show();
                             return;
                         }
                     }

                }else {

                    if (is_seminar_product){

                        // The same ticket-completeness rule applies when the cart has no physical
                        // product.
                        if (count_ticket_info<tickets_list.size()){
                            Toasty.error(getContext(), "اطلاعات وارد شده بلیط ناقص میباشد.",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (Integer.parseInt(total_hidden_price)!=0){
                            // No address is chosen on this path, so address_id keeps its earlier
                            // value, which is 0 by default.
                            finalizeOrderFragment = FinalizeOrderFragment.instance(total_price,user_price,need_price,need_hidden_price,address_id);
                            replaceFragment(getFragmentManager(),finalizeOrderFragment,"FinalizeOrderFragment",R.id.container_base);
                        }else {
                            Toasty.error(getContext(), "سبد خرید شما خالی می باشد.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else {
                        if (Integer.parseInt(total_hidden_price)!=0){
                            finalizeOrderFragment = FinalizeOrderFragment.instance(total_price,user_price,need_price,need_hidden_price,address_id);
                            replaceFragment(getFragmentManager(),finalizeOrderFragment,"FinalizeOrderFragment",R.id.container_base);
                        }else {
                            Toasty.error(getContext(), "سبد خرید شما خالی می باشد.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }
                break;

            case R.id.btn_add_address:


                // Toggles the add-address panel and swaps the down and up arrow icons so they
                // match its new state.
                if (exp_add_address.isExpanded()) {
                    exp_add_address.collapse();
                    ic_arrow1.setVisibility(View.VISIBLE);
                    ic_arrow_up1.setVisibility(View.GONE);
                } else {
                    exp_add_address.expand();
                    ic_arrow1.setVisibility(View.GONE);
                    ic_arrow_up1.setVisibility(View.VISIBLE);
                }


                break;

            case R.id.btn_province:

                // Fetches the province list again on every tap rather than caching it.
                getProvinces();
                break;

            case R.id.btn_city:

                // Cities depend on the chosen province, so the city picker refuses to open until
                // one is set.
                if (province == null) {
                    Toasty.error(getContext(), "لطفا ابتدا استان را انتخاب نمایید .", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The province id is stored as a string and parsed here into the int the city
                // request needs.
                getCities(Integer.parseInt(province.getId()));
                break;

            case R.id.btn_confirm:


                // Fields are checked top to bottom, and the first empty one gets the error and
                // stops the submit. The mobile format check comes only after all five fields are
                // non-empty, followed by the province and city checks.
                if (edt_username.length() == 0) {
                    edt_username.setError("لطفا نام و نام خانوادگی وارد کنید", true, true);
                    return;
                }

                if (edt_phone.length() == 0) {
                    edt_phone.setError("لطفا شماره تلفن خود را وارد کنید", true, true);
                    return;
                }

                if (edt_mobile.length() == 0) {
                    edt_mobile.setError("لطفا موبایل خود را وارد کنید", true, true);
                    return;
                }

                if (edt_address.length() == 0) {
                    edt_address.setError("لطفا شماره آدرس خود را وارد کنید", true, true);
                    return;
                }

                if (edt_postal_cod.length() == 0) {
                    edt_postal_cod.setError("لطفا کد پستی خود را وارد کنید", true, true);
                    return;
                }


                // Mobile numbers are validated with the "98" argument, both here and for ticket
                // holders.
                if (!ValidationTools.isMobileValid(edt_mobile.getText().toString(), "98")) {
                    edt_mobile.setError("شماره وارد شده صحیح نمی باشد", true, true);
                    return;
                }

                if (province == null) {
                    Toasty.error(getContext(), "لطفا ابتدا استان را انتخاب نمایید .", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (city == null) {
                    Toasty.error(getContext(), "لطفا ابتدا شهر را انتخاب نمایید .", Toast.LENGTH_SHORT).show();
                    return;
                }

                insertAddress();

                break;
        }

    }

    /**
     * A product tap deletes that product straight away, with no confirmation step.
     */
    @Override
    public void onClickProductItem(Basket basket) {
        deleteProduct(basket.getId());
    }

    /**
     * Passes the row position along so the row can be removed locally once the server confirms.
     */
    @Override
    public void onClickDeleteItem(Address address, final int position) {
        deleteAdress(address.getId(), position);
    }

    /**
     * Nothing to do here, because Continue asks the adapter for its selected address.
     */
    @Override
    public void onClickAddressItem(Address address) {

    }

    /**
     * Checks name, phone and mobile for emptiness, then checks the mobile format. The first
     * failure shows an alert and nothing is sent. If all pass, the details and the row position go
     * to sendInfoUserTicket, which counts that row once the server accepts it.
     */
    @Override
    public void onBtnConfirmItem(String name,String phone,String mobile,int position) {

        if (ValidationTools.isEmptyOrNull(name)) {
            needShowAlertDialog("لطفا نام و نام خانوادگی خود را وارد کنید", false);
            return;
        }else if (ValidationTools.isEmptyOrNull(phone)){
            needShowAlertDialog("لطفا شماره تلفن خود را وارد کنید", false);
            return;
        }else if (ValidationTools.isEmptyOrNull(mobile)){
            needShowAlertDialog("لطفا شماره موبایل خود را وارد کنید", false);
            return;
        }else if (!ValidationTools.isMobileValid(mobile, "98")){
            needShowAlertDialog("شماره موبایل وارد شده صحیح نمیباشد.", false);
            return;
        }

        sendInfoUserTicket(name,phone,mobile,position);

    }
}
