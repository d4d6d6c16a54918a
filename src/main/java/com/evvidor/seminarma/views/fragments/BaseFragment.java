/*
 * Base fragment that shares hosting and UI helpers with the app's screens. On each start it
 * registers itself with the TokenManager builder and with the host BaseActivity for connectivity
 * and fragment-result callbacks, so the last fragment started receives them. Those callbacks are
 * empty here for subclasses to override. Title, badge and picture updates go to an optional
 * IViewModel, and alerts go to the host activity. Two helpers add or replace fragments in a
 * container.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TokenManager;
import com.evvidor.seminarma.models.interfaces.IFragment;
import com.evvidor.seminarma.models.interfaces.IViewModel;
import com.evvidor.seminarma.others.tools.AndroidUtilities;
import com.evvidor.seminarma.others.tools.ConnectivityBroadcastReceiver;
import com.evvidor.seminarma.views.activities.BaseActivity;
import com.google.gson.internal.$Gson$Preconditions;

public class BaseFragment extends Fragment implements ConnectivityBroadcastReceiver.OnConnectivityListener, TokenManager.TokenManagerCallBack, IFragment {

    /**
     * Set by setIViewModel; until then every update method below silently does nothing.
     */
    protected IViewModel iViewModel;

    public BaseFragment() {
    }

    @Override
    public void onStart() {
        // Runs on every start, so the most recently started fragment receives token, connectivity
        // and activity-result callbacks. The host must be a BaseActivity or the cast throws.
        TokenManager.builder().setCallBack(this);
        ((BaseActivity) getActivity()).setOnConnectivityListener(this);
        ((BaseActivity) getActivity()).setIFragment(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Empty default; subclasses override it to react to changes in connectivity.
     */
    @Override
    public void onConnectivityChange(boolean isConnected) {

    }

    /**
     * Empty default for token callbacks, which reach this fragment after onStart registers it.
     */
    @Override
    public void onCreateToken(String token) {

    }

    @Override
    public void onErrorToken(String message) {

    }

    /**
     * Returns null when the fragment is not attached, since getActivity does, and throws if the
     * host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }

    /**
     * Adds the fragment without a back-stack entry, so Back does not remove it. Errors thrown by
     * add or commit are printed and swallowed, and the transaction is returned either way.
     */
    public FragmentTransaction addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId) {
        // A null argument throws here, before any transaction is begun.
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            if ((fragmentManager != null) && (fragment != null)) {
                transaction.add(containerViewId, fragment);
                transaction.commit();
            }

        } catch (NullPointerException nex) {
            nex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return transaction;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    public void setIViewModel(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
    }

    /**
     * Like addFragment, but swaps the container's contents with a fade and records the change on
     * the back stack under the tag, so Back restores the previous fragment.
     */
    protected FragmentTransaction replaceFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, String tag, int containerViewId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            if ((fragmentManager != null) && (fragment != null)) {
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(containerViewId, fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            }

        } catch (NullPointerException nex) {
            nex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return transaction;
    }

    protected void needShowToast(String message) {
        // A detached fragment has no context for the toast, so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), AndroidUtilities.typeface("fonts/irsans_n.ttf", message), Toast.LENGTH_LONG).show();
    }

    protected void updateTitle(CharSequence title) {
        if (iViewModel != null) {
            iViewModel.updateTitle(title);
        }
    }

    protected void updateNotificationNumber(int number) {
        if (iViewModel != null) {
            iViewModel.updateNotificationNumber(number);
        }
    }

    protected void updateBasketNumbre(int number) {
        if (iViewModel != null) {
            iViewModel.updateBasketNumbre(number);
        }
    }

    /**
     * Delegates to the host activity, so it must be called while the fragment is attached.
     */
    protected void needShowAlertDialog(String message, boolean animate) {
        getBaseActivity().needShowAlertDialog(message, animate);
    }

    protected void updatePicUser(String url, ImageView imageView) {
        if (iViewModel != null) {
            iViewModel.updatePicUser(url, imageView);
        }
    }

}
