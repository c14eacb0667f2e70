/*
 * Writes one preference from the settings screen, and the factory supplies the PreferenceManager
 * the model writes to.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.PreferenceManager

class SettingsViewModel(private val prefsHelper: PreferenceManager) : ViewModel() {


    fun setEnabled(isEnabled: Boolean) {
        // The value is stored under captureDialogHide, so passing true sets that preference to
        // true.
        prefsHelper.captureDialogHide = isEnabled
    }


    class Factory(private val prefs: PreferenceManager) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return SettingsViewModel(prefs) as T
        }
    }
}
