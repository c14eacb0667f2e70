/*
 * Lists inspections in a RecyclerView and lets the user select some of them and delete them.
 * InspectionsViewModel owns the list and the selection, and the activity registers its callbacks
 * with it in onCreate. The Edit toolbar button turns on a selection mode in the adapter, so that
 * row taps toggle checkboxes instead of opening an inspection. Each checkbox change goes to the
 * view model, which reports the selected count back to updateDeleteCount. Delete opens a
 * confirmation dialog, asks the view model to delete, and then shows the returned list.
 */
package com.ralvevex.vision.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppConstants;
import app.analytics.BrandHelper;
import app.analytics.BrandedDialog;
import app.jobs.UploadNoteJob;
import app.screens.SupportFragment;
import app.upload.AppUtils;

import kotlin.Unit;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.views.RalvevexButton;

import databinding.InspectionItemBinding;
import databinding.InspectionsBinding;

import java.util.List;
import java.util.Objects;

import viewmodel.InspectionsViewModel;

import base.BaseActivity;

public class InspectionsActivity extends BaseActivity {

    private InspectionsBinding binding;
    private InspectionsViewModel viewModel;
    /**
     * Its brand colour tints the toolbar background, the row checkboxes and the delete dialog.
     */
    private BrandHelper theme;
    /**
     * Bound to the main looper, so the delayed dialog dismissal runs on the UI thread.
     */
    private Handler handler;

    @SuppressLint("NotifyDataSetChanged")
    private class InspectionsAdapter extends RecyclerView.Adapter<InspectionViewHolder> {
        private List<InspectionsViewModel.Inspection> items;
        private boolean selectionEnabled = false;

        @Override
        public InspectionViewHolder onCreateViewHolder(ViewGroup p, int i) {
            InspectionItemBinding binding = InspectionItemBinding.inflate(
                LayoutInflater.from(p.getContext()), p, false);
            return new InspectionViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(InspectionViewHolder holder, int i) {
            holder.bind(items.get(i), selectionEnabled);
        }

        /**
         * Replaces the whole list and redraws every row, for the first load and after a deletion.
         */
        public void setItems(List<InspectionsViewModel.Inspection> is) {
            items = is;
            notifyDataSetChanged();
        }

        /**
         * Redraws all rows only when the mode actually changes, because each row's checkbox,
         * arrow, click action and accessibility text depend on it.
         */
        public void setSelectionEnabled(boolean enabled) {
            if (selectionEnabled != enabled) {
                selectionEnabled = enabled;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Before the first load delivers items, the list is null and shows as empty.
            return items == null ? 0 : items.size();
        }
    }

    private class InspectionViewHolder extends RecyclerView.ViewHolder {
        private final InspectionItemBinding binding;

        public InspectionViewHolder(InspectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // ColorStateList uses the first state set that matches, and the empty set matches any
            // state. Checked boxes therefore take the brand colour, and all others take
            // checkbox_color.
            this.binding.inspectionCheckbox.setButtonTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{
                    theme.getBrandColor(),
                    ContextCompat.getColor(binding.inspectionCheckbox.getContext(), R.color.checkbox_color)
                }
            ));
        }

        /**
         * In selection mode, toggling the checkbox fires its change listener, and that listener
         * updates the view model's selection. Outside selection mode, the tap goes to the view
         * model directly.
         */
        private void onItemClicked(boolean selectionEnabled, InspectionsViewModel.Inspection inspection, View view) {
            if (selectionEnabled) {
                binding.inspectionCheckbox.setChecked(!binding.inspectionCheckbox.isChecked());
            } else {
                viewModel.onInspectionClicked(inspection);
            }
        }

        private void onCheckChanged(InspectionsViewModel.Inspection inspection, CompoundButton buttonView, boolean isChecked) {
            viewModel.setSelected(inspection, isChecked);
        }

        public void bind(InspectionsViewModel.Inspection inspection, boolean selectionEnabled) {
            // A row counts as the current one when the inspection id, as text, equals
            // AppUtils.getActiveUserId(). The current row cannot be opened or selected.
            boolean selected = String.valueOf(inspection.getId()).equals(AppUtils.getActiveUserId());
            String text = binding.inspectionId.getContext().getString(R.string.inspection_item, inspection.getName(), inspection.getDate());
            // The part of the text tagged "date" is styled with TP16RegularGray900.
            binding.inspectionId.setText(AppUtils.styleTaggedText(binding.inspectionId.getContext(), text, R.style.TP16RegularGray900, "date", false));
            if (!selected) {
                binding.getRoot().setOnClickListener(v -> onItemClicked(selectionEnabled, inspection, v));
            } else {
                binding.getRoot().setClickable(false);
            }

            // A checkbox is shown only in selection mode, and never on the current row.
            binding.inspectionCheckbox.setVisibility(selectionEnabled && !selected ? View.VISIBLE : View.GONE);
            // The old listener is detached before the check is set from the view model's
            // selection, so the recycled row's old inspection is not deselected and a rebound
            // row keeps its check.
            binding.inspectionCheckbox.setOnCheckedChangeListener(null);
            binding.inspectionCheckbox.setChecked(viewModel.isSelected(inspection));
            binding.inspectionCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(inspection, buttonView, isChecked));

            // The day count is rounded once for the plural form and again for the number shown.
            // For example, 2.6 gives "3" with the plural form chosen for 3.
            binding.inspectionExpire.setText(getResources().getQuantityString(R.plurals.inspection_expire, Math.round(inspection.getExpiresDay()), Math.round(inspection.getExpiresDay())));
            binding.inspectionExpire.setVisibility(inspection.getExpiresDay() > 0 ? View.VISIBLE : View.GONE);
            binding.inspectionStatus.setText(inspection.getStatusText());
            binding.inspectionStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(InspectionsActivity.this, inspection.getStatusIcon()), null, null, null);
            binding.inspectionStatus.setTextColor(ContextCompat.getColor(InspectionsActivity.this, inspection.getStatusColor()));
            binding.inspectionCurrent.setVisibility(selected ? View.VISIBLE : View.GONE);
            binding.arrow.setVisibility(selected || selectionEnabled ? View.GONE : View.VISIBLE);
            StringBuilder contentDescription = new StringBuilder(inspection.getName() + "\n");
            contentDescription.append(inspection.getDate()).append("\n");
            // The status text is a string resource id, so it is resolved here before being spoken.
            contentDescription.append(getString(inspection.getStatusText())).append("\n");
            if (inspection.getExpiresDay() >= 0) {
                contentDescription.append(getResources().getQuantityString(R.plurals.inspection_expire, Math.round(inspection.getExpiresDay()), Math.round(inspection.getExpiresDay()))).append("\n");
            }
            if (selected) {
                contentDescription.append(getString(R.string.inspection_current_content_description)).append("\n");
            }
            if (selectionEnabled) {
                if (binding.inspectionCheckbox.isChecked()) {
                    contentDescription.append(getString(R.string.inspection_selected));
                }
                // Label the click action as "select" for accessibility services
                binding.getRoot().setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, getString(R.string.inspection_select)));
                    }
                });
            } else {
                binding.getRoot().setAccessibilityDelegate(null);
            }
            binding.getRoot().setContentDescription(contentDescription);
        }
    }

    private InspectionsAdapter adapter;

    private void onCloseClick(View view) {
        finish();
    }

    private void onEditClick(View view) {
        // The delete button stays hidden here. updateDeleteCount shows it once at least one row is
        // selected.
        adapter.setSelectionEnabled(true);
        binding.cancelButton.setVisibility(View.VISIBLE);
    }

    private void onDeleteClick(View view) {
        showDeleteConfirmation();
    }

    private void onCancelEdit(View view) {
        // The selection is cleared before selection mode is turned off, so the redraw that
        // setSelectionEnabled triggers reads every checkbox as unchecked.
        viewModel.clearSelection();
        adapter.setSelectionEnabled(false);
        binding.deleteButton.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = InspectionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        handler = new Handler(getMainLooper());

        viewModel = new ViewModelProvider(this).get(InspectionsViewModel.class);
        theme = new BrandHelper(this);

        adapter = new InspectionsAdapter();
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.list_divider)));
        binding.inspectionsRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.inspectionsRecyclerview.addItemDecoration(divider);
        binding.inspectionsRecyclerview.setAdapter(adapter);

        binding.subsectionToolbar.headerTitle.setText(R.string.inspections);

        binding.subsectionToolbar.backButton.setOnClickListener(this::onCloseClick);

        binding.subsectionToolbar.logout.setVisibility(View.VISIBLE);
        // The toolbar's logout view is reused as the Edit action for this screen.
        binding.subsectionToolbar.logout.setText(R.string.inspections_edit);
        binding.subsectionToolbar.logout.setContentDescription(getString(R.string.inspection_edit_content_description));
        binding.subsectionToolbar.logout.setOnClickListener(this::onEditClick);

        binding.deleteButton.setOnClickListener(this::onDeleteClick);
        binding.cancelButton.setOnClickListener(this::onCancelEdit);

        // When AppUtils.isContrastSafe rejects the brand colour as a background, the toolbar text
        // and back icon are forced to black.
        if (!AppUtils.isContrastSafe(theme.getBrandColor())) {
            binding.subsectionToolbar.backButton.setTextColor(Color.BLACK);
            TextViewCompat.setCompoundDrawableTintList(
                binding.subsectionToolbar.backButton,
                ColorStateList.valueOf(Color.BLACK)
            );
            binding.subsectionToolbar.headerTitle.setTextColor(Color.BLACK);
            binding.subsectionToolbar.logout.setTextColor(Color.BLACK);
        }
        binding.subsectionToolbar.getRoot().setBackgroundColor(theme.getBrandColor());

        // The view model's open-inspection callback is routed to handleAuthFailure.
        viewModel.setOnInspectionOpenListener(this::handleAuthFailure);
        viewModel.setOnExpiredInspectionClickedListener(this::openSupportDialog);
        viewModel.setOnSelectionCountChangedListener(this::updateDeleteCount);
        // The loaded list is delivered through updateInspectionList, which hands it to the
        // adapter.
        viewModel.load(this::updateInspectionList);
    }

    /**
     * Returns null as the Unit result that the Kotlin function type requires.
     */
    private Unit updateInspectionList(List<InspectionsViewModel.Inspection> items) {
        adapter.setItems(items);
        return null;
    }

    /**
     * With a connection, the splash screen opens with the status, description and trace id, and
     * this screen closes. Without one, the screen stays and only the no-internet dialog appears.
     */
    private Unit handleAuthFailure(Integer status, String description, String traceId) {
        if (AppUtils.hasInternetConnection()) {
            VisionApplication.openSplash(status, description, traceId);
            finish();
        } else {
            AppUtils.showNoInternetDialog(this);
        }
        return null;
    }

    private Unit updateDeleteCount(Integer selected) {
        // A count of 0 hides the button. For example, 3 shows it with the count passed into the
        // inspection_delete label.
        binding.deleteButton.setVisibility(selected > 0 ? View.VISIBLE : View.GONE);
        binding.deleteButton.setText(getString(R.string.inspection_delete, selected));
        return null;
    }

    private Unit openSupportDialog(Integer status, String traceId, String name, String email, String description, String userId) {
        // Opens a GENERAL support note form, filled with the details passed by the view model. The
        // status is passed as text.
        SupportFragment f = new SupportFragment(UploadNoteJob.NoteType.GENERAL, traceId, String.valueOf(status), email, name, userId, description, false, getString(R.string.support_need_help), null);
        f.show(getSupportFragmentManager(), null);
        return null;
    }

    private void showDeleteConfirmation() {
        BrandHelper theme = new BrandHelper(this);
        new BrandedDialog.Builder(this)
            .setTitle(R.string.inspection_delete_dialog_title)
            .setBrandColor(theme.getBrandColor())
            .setMessage(R.string.inspection_delete_dialog_text)
            .addStyledButtonWithDescription(getString(R.string.inspection_cancel), BrandedDialog::dismiss, RalvevexButton.ButtonStyle.SECONDARY, null)
            .addStyledButtonWithDescription(getString(R.string.inspection_delete_dialog_button), dialog -> startDeletion(theme, dialog), RalvevexButton.ButtonStyle.PRIMARY, getString(R.string.inspection_delete_dialog_checkbox))
            .create()
            .show();
    }

    private void startDeletion(BrandHelper theme, BrandedDialog dialog) {
        // The dialog switches to the "deleting" message first, so the user sees progress while the
        // view model works.
        dialog.showResult(getString(R.string.dialog_deleting), true, theme.getBrandColor());
        viewModel.onDeleteClicked(items -> finishDeletion(dialog, theme, items));
        // Selection mode ends right away, without waiting for the deletion result.
        adapter.setSelectionEnabled(false);
        binding.deleteButton.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
    }

    private Unit finishDeletion(BrandedDialog dialog, BrandHelper theme, List<InspectionsViewModel.Inspection> inspections) {
        dialog.showResult(getString(R.string.inspection_delete_success), false, theme.getBrandColor());
        adapter.setItems(inspections);
        // The success message stays visible for AppConstants.mediumDelay before the dialog closes.
        handler.postDelayed(() -> dismissDialogDelayed(dialog), AppConstants.mediumDelay);
        return null;
    }

    private static void dismissDialogDelayed(BrandedDialog dialog) {
        // The dialog is marked dismissible before dismiss is called on it.
        dialog.setDismissible(true);
        dialog.dismiss();
    }
}
