/*
 * Lets a fragment receive a request code, result code and Intent result.
 */
package com.evvidor.seminarma.models.interfaces;

import android.content.Intent;

public interface IFragment {
    void onFragmentResult(int requestCode, int resultCode, Intent data);
}
