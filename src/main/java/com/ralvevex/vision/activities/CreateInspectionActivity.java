/*
 * Runs a step-by-step screen that signs the user in, loads the inspection types with their custom
 * fields, collects one answer per field and then asks the server to create the inspection. Startup
 * clears the session and either reuses stored Auth0 credentials or starts a web login. A
 * successful login queues AuthUserJob; its sticky UserLoadedEvent fills inspectionData, which
 * queues FetchSubdomainJob, and its SubdomainFetchedEvent either shows a type list or jumps
 * straight into the only type's fields. The fields in entries are walked by currentIndex, each
 * field's entryMethod picks the step, and showStep records that step and shows one input layout at
 * a time. After the last field CreateSiiEventTask is queued, and SiiEventCreatedEvent stores the
 * returned data in preferences and opens the gallery.
 */
package com.ralvevex.vision.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.callback.Callback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.jobs.AuthUserJob;
import app.jobs.CreateSiiEventTask;
import app.jobs.FetchSubdomainJob;
import app.search.OptionAdapter;
import app.search.SelectionAdapter;
import app.upload.AppUtils;

import kotlin.Unit;

import databinding.ActivityCreateInspectionBinding;

import app.core.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import api.ApiClient;
import api.DropdownItem;
import api.SiiEventData;
import api.SiiEventRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.SiiEventCreatedEvent;
import events.SubdomainFetchedEvent;
import events.UserLoadedEvent;

import base.BaseActivity;

/**
 * Implements OnSelectListener so that the SelectionAdapter built in onSkinDataEvent reports taps
 * on an inspection type to onSelect.
 */
public class CreateInspectionActivity extends BaseActivity implements SelectionAdapter.OnSelectListener {
    /**
     * Request taken from UserLoadedEvent: its dropdownItems are the inspection types, its answers
     * list is filled by field index, and it carries the token and subdomain. It stays null until
     * that event arrives, so the submit and scan paths check it before use.
     */
    SiiEventRequest inspectionData;
    /**
     * Data returned by SiiEventCreatedEvent; on success its fields are copied into preferences
     * before the gallery opens.
     */
    SiiEventData createdInspection;
    /**
     * Only created when there is more than one inspection type; onSelect uses it to highlight the
     * tapped row.
     */
    private SelectionAdapter sectionAdapter;
    private ActivityCreateInspectionBinding binding;
    private PreferenceManager navigator;
    /**
     * Replaced in onCreate, then attached to the choice list; showSearchResults scrolls it back to
     * the top after each filter.
     */
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    /**
     * The step shown at the moment; goBack and the length check in submitVin branch on it.
     */
    private CreationStep step;
    /**
     * Index shared by entries and inspectionData.answers, so the field shown and the answer slot
     * it writes always match.
     */
    private int currentIndex = 0;
    /**
     * Id of the chosen type; it is copied into the request only when the last field is submitted.
     */
    private int inspectionTypeId;

    /**
     * Custom fields of the chosen type, in the order they are asked; onSelect and onSkinDataEvent
     * replace the whole list.
     */
    private final List<DropdownItem.CustomField> entries = new ArrayList<>();
    /**
     * Rebuilt by showChoiceLayout for each multiple-choice field, because every field has its own
     * options.
     */
    private OptionAdapter choiceAdapter;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; scan results come back through onBarcodeScanned.
     */
    private final ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(), result -> onBarcodeScanned(result));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCreateInspectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        navigator = PreferenceManager.getInstance();

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Stays false when auth0Storage is null, which sends the flow to the web login.
        boolean hasCredentials = false;
        // Clears the session and shows the loading step before any callback can move to another
        // step.
        VisionApplication.getInstance().clearSession();
        showStep(CreationStep.Loading);
        // The type list's confirm button stays disabled until onSelect runs for a tapped type.
        binding.layoutInspectionList.confirmButton.setEnabled(false);

        if (VisionApplication.getInstance().auth0Storage != null) {
            hasCredentials = VisionApplication.getInstance().auth0Storage.hasValidCredentials();
        }
        if(hasCredentials){
            // Stored credentials are saved again and used to load the user; if they cannot be
            // read, the user is sent to the welcome screen.
            VisionApplication.getInstance().auth0Storage.getCredentials(new Callback<Credentials, CredentialsManagerException>() {
                @Override
                public void onSuccess(Credentials result) {
                    storeCredentialsAndLoad(result);
                }

                @Override
                public void onFailure(CredentialsManagerException error) {
                    logoutAndFinish();
                }
            });
        }
        else{
            // Without valid stored credentials a web login starts, and its outcome goes to
            // authCallback.
            startAuthLogin();
        }

        // Every button goes through a small handler that calls the matching submit or navigation
        // method.
        binding.layoutBarcodeSelect.scanButton.setOnClickListener(this::onScanButtonClick);
        binding.layoutBarcodeSelect.enterManuallyButton.setOnClickListener(this::onEnterManuallyClick);
        binding.layoutProductId.continueButton.setOnClickListener(this::onDetailsNextClick);
        binding.layoutBarcodeManual.continueButton.setOnClickListener(this::onVinNextClick);
        binding.layoutMultipleChoice.continueButton.setOnClickListener(this::onChoiceNextClick);
        binding.layoutInspectionList.confirmButton.setOnClickListener(this::onStartClick);
        binding.backButton.setOnClickListener(this::onBackButtonClick);
        binding.layoutProductId.productIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The entries check keeps getCurrentEntry from indexing an empty list before a
                // type is loaded. Example: an empty field whose entry is optional still enables
                // Continue, while the same empty field on a required entry disables it.
                boolean buttonEnabled = charSequence.length() > 0 || ( !entries.isEmpty() && !getCurrentEntry().required);
                binding.layoutProductId.continueButton.setEnabled(buttonEnabled);
                // The text style follows the button state, so the field looks active only while
                // Continue can be pressed.
                binding.layoutProductId.productIdInput.setTextAppearance(buttonEnabled ? R.style.TP14RegularGray900 : R.style.TP14SemiboldGray600);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        binding.layoutBarcodeManual.barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same enable rule as the product id field, without the style change.
                boolean buttonEnabled = charSequence.length() > 0 || ( !entries.isEmpty() && !getCurrentEntry().required);
                binding.layoutBarcodeManual.continueButton.setEnabled(buttonEnabled);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        binding.layoutMultipleChoice.searchSection.searchInput.setOnFocusChangeListener(this::onSearchFocusChanged);
        binding.layoutMultipleChoice.choiceList.setLayoutManager(layoutManager);
        // Filtering runs in afterTextChanged, so it sees the final text after each edit.
        binding.layoutMultipleChoice.searchSection.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchQuery = s.toString();
                // A non-empty query filters the options and reports the match count to
                // showSearchResults; an empty query resets the filter and hides both the list and
                // the result count.
                if (!AppUtils.isEmpty(searchQuery)) {
                    choiceAdapter.getFilter().filter(searchQuery, this::showSearchResults);
                } else {
                    choiceAdapter.getFilter().filter("");
                    binding.layoutMultipleChoice.searchSection.searchResultsText.setVisibility(View.INVISIBLE);
                    binding.layoutMultipleChoice.choiceList.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private void showSearchResults(int count) {
                // Example: 3 matches show the plural result text for 3 and make the list visible;
                // 0 matches show the no-results text and hide the list.
                binding.layoutMultipleChoice.searchSection.searchResultsText.setText(count > 0 ? getResources().getQuantityString(R.plurals.gallery_search_results, count, count) : getString(R.string.gallery_search_no_results));
                binding.layoutMultipleChoice.choiceList.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                binding.layoutMultipleChoice.searchSection.searchResultsText.setVisibility(View.VISIBLE);
                // Brings the first match into view, since an earlier scroll position may be past
                // the end of the filtered list.
                layoutManager.scrollToPosition(0);
            }
        });

    }

    /**
     * Clears the search and shows the full option list again.
     */
    private void onSearchIconClick(View view) {
        resetTextInput();
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // On focus, Continue falls back to the entry's required flag and the list is hidden until
        // a query is typed. On losing focus, the icon and hint come back only for an empty field.
        boolean searchInputEmpty = AppUtils.isEmpty(binding.layoutMultipleChoice.searchSection.searchInput.getText());
        if (hasFocus) {
            binding.layoutMultipleChoice.continueButton.setEnabled(!getCurrentEntry().required);
            binding.layoutMultipleChoice.searchSection.searchIcon.setVisibility(View.VISIBLE);
            binding.layoutMultipleChoice.searchSection.searchLayout.setHint("");
            binding.layoutMultipleChoice.choiceList.setVisibility(View.INVISIBLE);
            binding.layoutMultipleChoice.searchSection.searchResultsText.setVisibility(View.INVISIBLE);
        } else {
            binding.layoutMultipleChoice.searchSection.searchIcon.setVisibility(searchInputEmpty ? View.GONE : View.VISIBLE);
            binding.layoutMultipleChoice.searchSection.searchLayout.setHint(searchInputEmpty ? getString(R.string.gallery_search) : "");
        }
    }

    /**
     * Handles the result of the web login that startAuthLogin starts. Failures are posted to the
     * UI thread because they show a Toast and finish the activity.
     */
    private final Callback<Credentials, AuthenticationException> authCallback = new Callback<Credentials, AuthenticationException>() {

        @Override
        public void onFailure(final AuthenticationException exception) {
            runOnUiThread(() -> showError(exception));
        }

        @Override
        public void onSuccess(final Credentials credentials) {
            storeCredentialsAndLoad(credentials);
        }

        private void showError(final AuthenticationException exception) {
            // Uses the error's own description when it has one, otherwise a generic login error;
            // both paths then leave this screen.
            String desc = exception.getDescription();
            if(!AppUtils.isEmpty(desc)){
                Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(), R.string.login_error_occurred, Toast.LENGTH_SHORT).show();
            }
            logoutAndFinish();
        }
    };

    /**
     * Returns Unit because OptionAdapter takes it as a Kotlin function. Choosing any option
     * enables Continue, even on a required field.
     */
    private Unit onChoiceChanged() {
        binding.layoutMultipleChoice.continueButton.setEnabled(true);
        return Unit.INSTANCE;
    }

    private void logoutAndFinish(){
        VisionApplication.openSiiWelcome(getApplicationContext());
        finish();
    }

    /**
     * The access token goes to AuthUserJob, whose result comes back as the sticky UserLoadedEvent
     * handled by onAuthUserDataEvent. The screen is recorded as CreateInspection in preferences.
     */
    private void storeCredentialsAndLoad(Credentials credentials) {
        VisionApplication.getInstance().auth0Storage.saveCredentials(credentials);
        String accessToken = credentials.getAccessToken();
        AppManager.getInstance().addJob(new AuthUserJob(accessToken));
        navigator.setActivityScreen(PreferenceManager.ActivityScreen.CreateInspection);
    }

    /**
     * Requires entries to be non-empty and currentIndex in range; otherwise the list lookup throws
     * IndexOutOfBoundsException.
     */
    private DropdownItem.CustomField getCurrentEntry() {
        return entries.get(currentIndex);
    }

    private String getCurrentAnswer() {
        // A field reached for the first time has no answer slot yet. Example: with 2 stored
        // answers and currentIndex 2 this returns an empty string.
        return inspectionData.answers.size() > currentIndex ? inspectionData.answers.get(currentIndex) : "";
    }

    private int getSectionCount() {
        // Number of inspection types, or 0 while the data is missing. A count of 1 means the type
        // list was skipped, which changes the back button and goBack.
        return inspectionData != null && inspectionData.dropdownItems != null ? inspectionData.dropdownItems.size() : 0;
    }

    private boolean hasNextEntry() {
        // Example: with 3 entries, index 1 returns true and index 2 returns false, so the last
        // field's button reads as begin instead of continue.
        return currentIndex < entries.size() - 1;
    }

    private void setPromptText(String promptTitle, String promptSubtext) {
        binding.createInspectionHello.setVisibility(View.VISIBLE);
        binding.createInspectionHelloSubtext.setVisibility(View.VISIBLE);
        binding.createInspectionHello.setText(promptTitle);
        binding.createInspectionHelloSubtext.setText(promptSubtext);
    }

    private void showStep(CreationStep step) {
        // Stored first so that goBack and submitVin see the new step while the layout is being set
        // up.
        this.step = step;

        switch (step) {
            case Loading: {
                // The back button is hidden while loading, so only the system back key can leave
                // this step.
                binding.toolbarTitle.setText("");
                showLoadingLayout();
                binding.createInspectionHello.setVisibility(View.GONE);
                binding.createInspectionHelloSubtext.setVisibility(View.GONE);
                binding.backButton.setVisibility(View.INVISIBLE);
                break;
            }
            case EnterVINSelection: {
                binding.toolbarTitle.setText(R.string.choose_inspection_title_VIN);
                // Moves accessibility focus to the toolbar title so a screen reader announces each
                // new step.
                binding.toolbarTitle.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                showVinSelectionLayout();
                setPromptText(getString(R.string.create_inspection_lets_begin), getString(R.string.create_inspection_lets_begin_sub));
                updateBackButton();
                break;
            }
            case EnterVINManually: {
                binding.toolbarTitle.setText(R.string.choose_inspection_title_VIN);
                binding.toolbarTitle.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                showManualVinLayout();
                setPromptText(getString(R.string.create_inspection_confirm_barcode), getString(R.string.create_inspection_confirm_barcode_sub));
                // An empty label marks this back action as a return to VIN selection rather than a
                // logout.
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backButton.setText("");
                break;
            }
            case EnterDetailsManually: {
                binding.toolbarTitle.setText(getCurrentEntry().label);
                binding.toolbarTitle.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                showDetailsLayout();
                // The first field gets the longer subtitle and later fields the short one; both
                // have the field label formatted in.
                setPromptText(getString(R.string.create_inspection_enter_details), getString(currentIndex > 0 ? R.string.create_inspection_enter_details_sub_short : R.string.create_inspection_enter_details_sub, getCurrentEntry().label));
                updateBackButton();
                break;
            }
            case EnterMultipleChoice: {
                binding.toolbarTitle.setText(getCurrentEntry().label);
                binding.toolbarTitle.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                showChoiceLayout();
                // The choice step hides the prompt text and shows only the options.
                binding.createInspectionHello.setVisibility(View.GONE);
                binding.createInspectionHelloSubtext.setVisibility(View.GONE);
                updateBackButton();
                break;
            }
            case ChooseInspectionType: {
                binding.toolbarTitle.setText(R.string.choose_inspection_title);
                binding.toolbarTitle.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                showTypeSelectionLayout();
                setPromptText(getString(R.string.choose_inspection_lets_begin), getString(R.string.choose_inspection_lets_begin_sub));
                binding.backButton.setVisibility(View.VISIBLE);
                // goBack from this step calls restoreSession, so the button is labelled as logout.
                binding.backButton.setText(R.string.logout);
                break;
            }
        }
    }

    private void updateBackButton() {
        binding.backButton.setVisibility(View.VISIBLE);
        // With one inspection type there is no type list to go back to, so back on the first field
        // logs out; the content description is kept in step with the label for accessibility.
        if (getSectionCount() == 1) {
            binding.backButton.setText(R.string.logout);
            binding.backButton.setContentDescription(getString(R.string.logout));
        } else {
            binding.backButton.setText("");
            binding.backButton.setContentDescription(getString(R.string.back_content_description));
        }
    }

    private void clearInputs() {
        // Hides the keyboard and empties both text fields and the VIN error; each layout then
        // refills its field from getCurrentAnswer.
        VisionApplication.setSoftInputVisible(false, this, binding.layoutBarcodeManual.barcodeInput);
        binding.layoutBarcodeManual.barcodeInput.setError(null);
        binding.layoutBarcodeManual.barcodeInput.setText("");
        binding.layoutProductId.productIdInput.setText("");
    }

    private void showLoadingLayout() {
        // Every input layout is hidden and only the progress bar is shown while jobs run.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        clearInputs();
        binding.layoutInspectionList.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutMultipleChoice.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeManual.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeSelect.getRoot().setVisibility(View.INVISIBLE);
        binding.createInspectionProgressBar.setVisibility(View.VISIBLE);
    }

    private void showVinSelectionLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        clearInputs();
        binding.layoutInspectionList.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeManual.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutMultipleChoice.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeSelect.getRoot().setVisibility(View.VISIBLE);
        // Branding is applied again each time the buttons are shown.
        binding.layoutBarcodeSelect.scanButton.resetBranding();
        binding.layoutBarcodeSelect.enterManuallyButton.resetBranding();
        binding.createInspectionProgressBar.setVisibility(View.INVISIBLE);
    }

    private void showManualVinLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        clearInputs();
        binding.layoutInspectionList.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutMultipleChoice.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeManual.getRoot().setVisibility(View.VISIBLE);
        binding.layoutBarcodeSelect.getRoot().setVisibility(View.INVISIBLE);
        binding.createInspectionProgressBar.setVisibility(View.INVISIBLE);
        // The last field shows the begin label, because submitting it creates the inspection.
        binding.layoutBarcodeManual.continueButton.setText(hasNextEntry() ? R.string.create_inspection_continue : R.string.inspection_begin);

        // Restores the answer saved earlier when the user comes back to this field.
        binding.layoutBarcodeManual.barcodeInput.setText(getCurrentAnswer());
        binding.layoutBarcodeManual.continueButton.setEnabled(!getCurrentEntry().required);
        binding.layoutBarcodeManual.continueButton.resetBranding();
    }

    private void showDetailsLayout() {
        // This step resizes the window for the keyboard, while every other step pans it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        clearInputs();
        binding.layoutInspectionList.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.getRoot().setVisibility(View.VISIBLE);
        binding.layoutMultipleChoice.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.continueButton.resetBranding();
        binding.layoutProductId.continueButton.setEnabled(!getCurrentEntry().required);
        binding.layoutProductId.continueButton.setText(hasNextEntry() ? R.string.create_inspection_continue : R.string.inspection_begin);
        // The field label doubles as the input hint.
        binding.layoutProductId.productIdLayout.setHint(getCurrentEntry().label);
        binding.layoutProductId.productIdInput.setText(getCurrentAnswer());
        binding.layoutBarcodeManual.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeSelect.getRoot().setVisibility(View.INVISIBLE);
        binding.createInspectionProgressBar.setVisibility(View.INVISIBLE);
    }

    private void showChoiceLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        clearInputs();
        // A new adapter is built from the current field's options, with onChoiceChanged called on
        // every selection.
        choiceAdapter = new OptionAdapter(
                new BrandHelper(),
                this::onChoiceChanged,
                getCurrentEntry().options
        );
        DividerItemDecoration divider = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.list_divider)));
        binding.layoutMultipleChoice.choiceList.addItemDecoration(divider);
        binding.layoutMultipleChoice.choiceList.setAdapter(choiceAdapter);
        // Selects the option matching the saved answer, so going back shows the earlier choice.
        choiceAdapter.selectByValue(getCurrentAnswer());
        binding.layoutMultipleChoice.getRoot().setVisibility(View.VISIBLE);
        binding.layoutMultipleChoice.continueButton.setEnabled(!getCurrentEntry().required);
        binding.layoutMultipleChoice.continueButton.setText(hasNextEntry() ? R.string.create_inspection_continue : R.string.inspection_begin);

        // Long option lists get a search field
        if (getCurrentEntry().options.size() > 4) {
            // Example: a field with 5 options shows the search section, while one with 4 hides it.
            binding.layoutMultipleChoice.searchSection.getRoot().setVisibility(View.VISIBLE);
            binding.layoutMultipleChoice.searchSection.searchLayout.setHintAnimationEnabled(false);
            binding.layoutMultipleChoice.searchSection.searchResultsText.setVisibility(View.GONE);
            binding.layoutMultipleChoice.searchSection.searchLayout.setHint(R.string.gallery_search);
            binding.layoutMultipleChoice.searchSection.searchIcon.setOnClickListener(this::onSearchIconClick);
            binding.layoutMultipleChoice.searchSection.searchLayout.setBoxStrokeColorStateList(new BrandHelper().getColorStateList(android.R.attr.state_focused, ContextCompat.getColor(this, R.color.gray_100)));
        } else {
            binding.layoutMultipleChoice.searchSection.getRoot().setVisibility(View.GONE);
        }

        binding.layoutInspectionList.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeManual.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeSelect.getRoot().setVisibility(View.INVISIBLE);
        binding.createInspectionProgressBar.setVisibility(View.INVISIBLE);
        // Ends with an empty, unfocused search and the full option list shown.
        resetTextInput();
    }

    /**
     * Clearing the text fires the search watcher, which hides the list and the result text. The
     * lines after it run later and make the list visible again. Continue is reset to the required
     * flag, so an earlier selection no longer enables it.
     */
    private void resetTextInput() {
        binding.layoutMultipleChoice.continueButton.setEnabled(!getCurrentEntry().required);
        binding.layoutMultipleChoice.searchSection.searchInput.setText("");
        binding.layoutMultipleChoice.searchSection.searchIcon.setVisibility(View.GONE);
        binding.layoutMultipleChoice.searchSection.searchResultsText.setVisibility(View.GONE);
        binding.layoutMultipleChoice.choiceList.setVisibility(View.VISIBLE);
        VisionApplication.setSoftInputVisible(false, this, binding.layoutMultipleChoice.searchSection.searchInput);
        binding.layoutMultipleChoice.searchSection.searchInput.clearFocus();
    }

    private void selectStepForEntryMethod() {
        // Only these three entryMethod values change the step; any other value leaves the current
        // step on screen.
        switch (getCurrentEntry().entryMethod) {
            case "ENTRY_METHOD_SELECTABLE":
                showStep(CreationStep.EnterMultipleChoice);
                break;
            case "ENTRY_METHOD_TEXT":
                showStep(CreationStep.EnterDetailsManually);
                break;
            case "ENTRY_METHOD_VIN":
                showStep(CreationStep.EnterVINSelection);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rules as the toolbar back button.
        goBack();
    }

    private void showTypeSelectionLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        clearInputs();
        binding.layoutInspectionList.getRoot().setVisibility(View.VISIBLE);
        binding.layoutMultipleChoice.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutProductId.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeManual.getRoot().setVisibility(View.INVISIBLE);
        binding.layoutBarcodeSelect.getRoot().setVisibility(View.INVISIBLE);
        binding.createInspectionProgressBar.setVisibility(View.INVISIBLE);
    }

    private void startAuthLogin() {
        try {
            // Scheme and audience come from ApiClient. Any exception while building or starting
            // the login shows an error and leaves this screen.
            String scheme = ApiClient.getInstance().getScheme();
            String audience = ApiClient.getInstance().getAudience();
            WebAuthProvider.login(VisionApplication.getInstance().auth0Config)
                    .withScheme(scheme)
                    .withAudience(audience)
                    .start(this, authCallback);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.login_error_occurred2, Toast.LENGTH_SHORT).show();
            logoutAndFinish();
        }
    }

    private void restoreSession() {
        // Shows loading, then calls AppUtils.logout. A false result returns to the type list, and
        // a thrown exception does the same with an error toast.
        try {
            showStep(CreationStep.Loading);
            if (!AppUtils.logout(this, false)) {
                showStep(CreationStep.ChooseInspectionType);
            }
        } catch (Exception e) {
            showStep(CreationStep.ChooseInspectionType);
            showToast(getString(R.string.logout_error_occurred));
        }
    }

    private void saveAnswer(String answer) {
        // Overwrites the answer at currentIndex, or appends one when the slot does not exist yet.
        // Example: with 2 answers and index 2, set throws and add stores the value at index 2.
        // This holds only while the index is at most the list size, which moving forward one field
        // at a time ensures.
        try {
            inspectionData.answers.set(currentIndex, answer);
        } catch (IndexOutOfBoundsException ignored) {
            inspectionData.answers.add(answer);
        }
    }

    /**
     * Spaces are removed and the cleaned text is written back into the field before it is checked.
     * The checks run in order: an empty required value, then the 17-character length (only on the
     * manual VIN step), then the alphanumeric pattern. An empty optional value skips the length
     * and pattern checks.
     */
    public void submitVin() {
        // Example: a typed value with spaces is written back without them, and the cursor is moved
        // to its end.
        String vin = binding.layoutBarcodeManual.barcodeInput.getText() != null ? binding.layoutBarcodeManual.barcodeInput.getText().toString().replace(" ", "") : "";
        binding.layoutBarcodeManual.barcodeInput.setText(vin);
        binding.layoutBarcodeManual.barcodeInput.setSelection(vin.length());

        if (vin.length() == 0 && getCurrentEntry().required) {
            binding.layoutBarcodeManual.barcodeInput.setError(getString(R.string.create_inspection_empty_field, getCurrentEntry().label));
        } else if (vin.length() > 0 && vin.length() != 17 && step == CreationStep.EnterVINManually) {
            binding.layoutBarcodeManual.barcodeInput.setError(getString(R.string.create_inspection_barcode_short, getCurrentEntry().label));
        } else if (vin.length() > 0 && !vin.matches("[a-zA-Z 0-9]+")) {
            binding.layoutBarcodeManual.barcodeInput.setError(getString(R.string.create_inspection_barcode_alphanumeric, getCurrentEntry().label));
        } else if (inspectionData != null) {
            // An empty optional value is stored as null rather than as an empty string.
            saveAnswer(AppUtils.isEmpty(vin) ? null : vin);
            if (hasNextEntry()) {
                currentIndex++;
                selectStepForEntryMethod();
            } else {
                // The type id is put into the request only here, just before the request is sent.
                inspectionData.inspectionTypeId = inspectionTypeId;
                createInspection();
            }
        }
    }

    /**
     * Saves the selected option's value, or null when nothing is selected; a required field cannot
     * reach this without a choice, because Continue stays disabled until one is made.
     */
    public void submitChoice() {
        if (inspectionData != null) {
            saveAnswer(choiceAdapter.getSelectedOption() == null ? null : choiceAdapter.getSelectedOption().value);
            if (hasNextEntry()) {
                currentIndex++;
                selectStepForEntryMethod();
            } else {
                inspectionData.inspectionTypeId = inspectionTypeId;
                createInspection();
            }
        }
    }

    public void submitDetails() {
        // Leading and trailing whitespace is trimmed; apart from emptiness on a required field,
        // nothing else is checked.
        String id = binding.layoutProductId.productIdInput.getText() != null ? binding.layoutProductId.productIdInput.getText().toString().trim() : "";

        if (id.length() == 0 && getCurrentEntry().required) {
            binding.layoutProductId.productIdInput.setError(getString(R.string.create_inspection_empty_field, getCurrentEntry().label));
        } else if (inspectionData != null) {
            saveAnswer(AppUtils.isEmpty(id) ? null : id);
            if (hasNextEntry()) {
                currentIndex++;
                selectStepForEntryMethod();
            } else {
                inspectionData.inspectionTypeId = inspectionTypeId;
                createInspection();
            }
        }
    }

    private void createInspection() {
        // Without a connection only a dialog is shown and the step stays, so the user can press
        // begin again. Otherwise the task is queued and loading shows until SiiEventCreatedEvent
        // arrives.
        if (AppUtils.hasInternetConnection()) {
            AppManager.getInstance().addJob(new CreateSiiEventTask(inspectionData));
            showStep(CreationStep.Loading);
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    public void resetToManualVin() {
        // showStep refills the field from the saved answer, so the text is cleared afterwards to
        // start manual entry empty.
        showStep(CreationStep.EnterVINManually);
        if (binding.layoutBarcodeManual.barcodeInput != null && binding.layoutBarcodeManual.barcodeInput.getText() != null) {
            binding.layoutBarcodeManual.barcodeInput.getText().clear();
        }
    }

    public void goBack() {
        // Example: on the third field (index 2) back shows the field at index 1. On the first
        // field it logs out when there is one type, or shows the type list when there are several.
        switch (step) {
            case ChooseInspectionType:
            case Loading: {
                restoreSession();
                break;
            }
            case EnterVINManually: {
                showStep(CreationStep.EnterVINSelection);
                break;
            }
            default: {
                if (currentIndex > 0) {
                    currentIndex--;
                    selectStepForEntryMethod();
                } else if (getSectionCount() == 1) {
                    restoreSession();
                } else {
                    showStep(CreationStep.ChooseInspectionType);
                }
            }
        }
    }

    public void startBarcodeScan() {
        // Scanning needs inspectionData, because the scanned value is confirmed on a step that
        // stores it there.
        if (inspectionData == null) {
            showToast(getString(R.string.create_inspection_barcode_scan_error));
        } else {
            binding.layoutBarcodeManual.barcodeInput.setError(null);
            ScanOptions options = new ScanOptions();
            // Only Code 39 and QR codes are accepted; the scan result comes back through
            // scanLauncher to onBarcodeScanned.
            options.setDesiredBarcodeFormats("CODE_39", "QR_CODE");
            options.setPrompt(getResources().getString(R.string.vin_scan_barcode));
            options.setCameraId(0);
            options.setBeepEnabled(false);
            options.setOrientationLocked(true);

            scanLauncher.launch(options);
        }
    }

    private void onBarcodeScanned(ScanIntentResult result) {
        try {
            // Null contents means nothing was read, so the user is sent back to the VIN choice.
            if (result.getContents() == null) {
                showToast(getString(R.string.vin_error));
                showStep(CreationStep.EnterVINSelection);
            } else {
                String scheme = result.getFormatName();
                if (scheme.equals("CODE_39") || scheme.equals("QR_CODE")) {
                    String contents = result.getContents();
                    // Scanned text is cut down to 17 characters. Example: a 20-character value
                    // keeps indexes 2 to 18, a 19-character value keeps 1 to 17, and an
                    // 18-character value drops its first character. Other lengths show an error
                    // and leave the step unchanged.
                    switch (contents.length()) {
                        case 17:
                            break;
                        case 18:
                            // Strip the leading character
                            contents = contents.substring(1);
                            break;
                        case 20:
                            // Strip the leading two characters and trailing character
                            contents = contents.substring(2, 19);
                            break;
                        case 19:
                            // Strip the leading character and trailing character
                            contents = contents.substring(1, 18);
                            break;
                        default:
                            showToast(getString(R.string.vin_error));
                            return;
                    }
                    if (inspectionData != null) {
                        // The scan is shown on the manual step so the user can confirm or edit it;
                        // the text is set after showStep because showStep clears the field.
                        showStep(CreationStep.EnterVINManually);
                        binding.createInspectionHello.setText(R.string.create_inspection_confirm_barcode);
                        binding.createInspectionHelloSubtext.setText(R.string.create_inspection_confirm_barcode_sub);
                        binding.layoutBarcodeManual.barcodeInput.setText(contents);
                    } else {
                        showToast(getString(R.string.create_inspection_server_error));
                        showStep(CreationStep.EnterVINSelection);
                    }
                } else {
                    showToast(getString(R.string.vin_error));
                    showStep(CreationStep.EnterVINSelection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onScanButtonClick(View view) {
        startBarcodeScan();
    }

    private void onEnterManuallyClick(View view) {
        resetToManualVin();
    }

    private void onDetailsNextClick(View view) {
        submitDetails();
    }

    private void onVinNextClick(View view) {
        submitVin();
    }

    private void onChoiceNextClick(View view) {
        submitChoice();
    }

    /**
     * Starts the chosen type's first field; onSelect has already reset currentIndex to 0.
     */
    private void onStartClick(View view) {
        selectStepForEntryMethod();
    }

    private void onBackButtonClick(View view) {
        goBack();
    }

    private void showToast(String message) {
        // A failure to show the toast is printed and ignored.
        try {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sticky events are removed once handled so that they are not delivered again when this
     * activity subscribes later. Receiving usable user data leads to a subdomain fetch, and the
     * SubdomainFetchedEvent handler then continues the flow.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAuthUserDataEvent(UserLoadedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The incoming request replaces inspectionData, including any answers stored in it.
        inspectionData = event.getRequest();
        if (inspectionData != null && inspectionData.dropdownItems != null) {
            // A missing subdomain is stored as an empty string so that no older value remains.
            if (!AppUtils.isEmpty(inspectionData.subdomain)) {
                navigator.setSubdomain(inspectionData.subdomain);
            } else {
                navigator.setSubdomain("");
            }
            // The job's result comes back as SubdomainFetchedEvent, handled by onSkinDataEvent.
            AppManager.getInstance().addJob(new FetchSubdomainJob(inspectionData.token, inspectionData.subdomain));
        } else {
            // Without types in the request the user is logged out with an error.
            showToast(getString(R.string.create_inspection_creds_error));
            restoreSession();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSkinDataEvent(SubdomainFetchedEvent event) {
        // The subdomain response is saved when present; the flow continues with the stored request
        // either way. No types gives an error and a logout, several types build the list, and
        // exactly one type starts its fields directly.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getResponse() != null) {
            PreferenceManager.getInstance().setSkinJson(event.getResponse().subdomain);
        }
        if (getSectionCount() == 0) {
            showToast(getString(R.string.create_inspection_server_error));
            restoreSession();
        } else if (getSectionCount() > 1) {
            // A separate layout manager is needed because one instance cannot be attached to two
            // RecyclerViews, and the field's instance already belongs to the choice list.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            sectionAdapter = new SelectionAdapter(inspectionData.dropdownItems, this, this);
            DividerItemDecoration divider = new DividerItemDecoration(this, RecyclerView.VERTICAL);
            divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.list_divider)));
            binding.layoutInspectionList.inspectionList.addItemDecoration(divider);
            binding.layoutInspectionList.inspectionList.setLayoutManager(layoutManager);
            binding.layoutInspectionList.inspectionList.setAdapter(sectionAdapter);
            binding.layoutInspectionList.confirmButton.resetBranding();
            showStep(CreationStep.ChooseInspectionType);
        } else {
            // A single inspection type skips the type selection
            DropdownItem item = inspectionData.dropdownItems.get(0);
            // The only type's id and fields are taken as if the user had selected it.
            inspectionTypeId = item.id;
            entries.clear();
            entries.addAll(item.customFields);
            if (!entries.isEmpty()) {
                currentIndex = 0;
                selectStepForEntryMethod();
            } else {
                showToast(getString(R.string.create_inspection_server_error));
                restoreSession();
            }
        }
    }

    @Override
    public void onSelect(int position, DropdownItem item) {
        // Tapping a type highlights it, enables confirm and loads its fields. Old answers are
        // cleared so that values from another type are not sent. The first field only opens when
        // confirm is pressed.
        sectionAdapter.setSelectedPosition(position);
        binding.layoutInspectionList.confirmButton.setEnabled(true);
        inspectionTypeId = item.id;
        entries.clear();
        inspectionData.answers.clear();
        entries.addAll(item.customFields);
        if (!entries.isEmpty()) {
            currentIndex = 0;
        } else {
            showToast(getString(R.string.create_inspection_server_error));
            restoreSession();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventCreatedEvent(SiiEventCreatedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // On success the returned account and event data are written to preferences, the gallery
        // is recorded as the current screen and opened, and this activity finishes.
        createdInspection = event.getData();
        if (createdInspection != null) {
            navigator.setBranchToken(createdInspection.branchToken);
            navigator.setAuth0Token(createdInspection.auth0Token);
            // eventId is stored as an int, so a non-numeric value throws NumberFormatException
            // here.
            navigator.setEventId(Integer.parseInt(createdInspection.eventId));
            navigator.setFirstName(createdInspection.firstName);
            navigator.setLastName(createdInspection.lastName);
            navigator.setCustomerId(createdInspection.customerId);
            navigator.setGroupId(createdInspection.groupId);
            navigator.setPhoneNum(createdInspection.phoneNum);
            navigator.setEmail(createdInspection.email);
            navigator.setPhotoList(createdInspection.photoList, true);
            navigator.setActivityScreen(PreferenceManager.ActivityScreen.Gallery);
            VisionApplication.openGallery(this);
            finish();
        } else {
            showToast(getString(R.string.create_inspection_server_error));
            // On failure the user returns to the last field when there is one type, because
            // currentIndex still points at it; otherwise the type list is shown.
            if (getSectionCount() == 1) {
                selectStepForEntryMethod();
            } else {
                showStep(CreationStep.ChooseInspectionType);
            }
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity pauses.
        VisionApplication.setSoftInputVisible(false, this, binding.layoutBarcodeManual.barcodeInput);
        super.onPause();
    }

    /**
     * Screens of the flow; Loading also covers every wait for a background job.
     */
    private enum CreationStep {
        Loading,
        EnterVINSelection,
        EnterVINManually,
        EnterDetailsManually,
        EnterMultipleChoice,
        ChooseInspectionType,
    }
}
