/*
 * Pages through the inspection's media with a ViewPager2 whose adapter reads the list straight
 * from PreviewViewModel. The activity only sends taps to the view model and reacts to its
 * LiveData: a state enum drives dialogs, toasts, page removal and closing; other streams drive the
 * description, the retry button, the photo-list dropdown and per-page redraws. The view model must
 * be on the event bus before restoreState runs, and it is taken off the bus, with its share files
 * cleared, in onDestroy. Pages are only redrawn after the view model reports a change.
 */
package com.ralvevex.vision.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.analytics.BrandHelper;
import app.analytics.BrandedDialog;
import app.gallery.MediaItem;
import app.search.DropdownAdapter;
import app.upload.AppUtils;
import base.BaseActivity;
import databinding.PreviewBinding;
import databinding.PreviewItemBinding;
import viewmodel.PreviewViewModel;

/**
 * Shows the inspection's media one page each, starting at the item given in extraMedia (its
 * path). Each item can get a description, be deleted, moved to another photo-list item, uploaded
 * again or shared; extraInspectionOpen false leaves it read-only. RESULT_OK tells the gallery to
 * refresh.
 */
public class PreviewActivity extends BaseActivity {

    /**
     * The most characters the description input accepts.
     */
    private static final int DESCRIPTION_LIMIT = 250;

    private PreviewBinding binding;
    private PreviewViewModel viewModel;
    /**
     * Created with the activity, before viewModel is set in onCreate, which is why getItemCount
     * checks for a null view model.
     */
    private final PagerAdapter pagerAdapter = new PagerAdapter();
    private DropdownAdapter dropdownAdapter;
    /**
     * Kept so DESCRIPTION_SAVED or ERROR can close the dialog that opened on ADD_DESCRIPTION.
     */
    private BrandedDialog descriptionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Taken from the ViewModelProvider, so the same view model and its items outlive a
        // rotation of the activity.
        viewModel = new ViewModelProvider(this).get(PreviewViewModel.class);
        // on the bus before restoreState queues the GalleryJob, so its sticky event can't be
        // taken by another subscriber first
        viewModel.registerBus();
        viewModel.restoreState(getIntent().getExtras());

        binding.previewContainer.setAdapter(pagerAdapter);
        binding.previewContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The view model tracks the visible page, and share and
                // DELETE_SUCCESS_REMOVE_MEDIA act on that index through getCurrentIndex.
                viewModel.setCurrentItem(position);
            }
        });
        binding.previewDropdownList.setLayoutManager(new LinearLayoutManager(this));
        binding.textPreview.setText(R.string.preview_description_hint);

        // Read once; a read-only inspection hides the description and delete buttons and never
        // wires the dropdown's toggle.
        boolean editable = viewModel.getInspectionOpen();
        binding.previewAddDesc.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.deleteButton.setVisibility(editable && new BrandHelper(this).allowImageDeletes() ? View.VISIBLE : View.GONE);
        // The arrow stays hidden until onDropdown finds the inspection editable.
        binding.previewDropdownArrow.setVisibility(View.GONE);

        binding.previewBackArrow.setOnClickListener(v -> finish());
        binding.shareButton.setOnClickListener(v -> viewModel.shareCurrent());
        binding.deleteButton.setOnClickListener(v -> confirmDelete());
        binding.previewAddDesc.setOnClickListener(v -> viewModel.addDescription());
        binding.previewRetryUpload.setOnClickListener(v -> viewModel.retryUpload());
        // Tapping outside the open list closes it, even in read-only mode.
        binding.previewDropdownOverlay.setOnClickListener(v -> showDropdown(false));
        if (editable) {
            binding.previewDropdownParent.setOnClickListener(
                    v -> showDropdown(binding.previewDropdownList.getVisibility() != View.VISIBLE));
        }

        viewModel.getStateLiveData().observe(this, this::onState);
        viewModel.getDescriptionLiveData().observe(this, description -> {
            // The hint label above the note is shown only when a description exists: an empty or
            // null text hides it.
            binding.textPreview.setVisibility(AppUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            binding.noteText.setText(description);
        });
        viewModel.getStatusLiveData().observe(this, status -> binding.previewRetryUpload.setVisibility(
                editable && status == RalvevexCamera.UploadStatus.Failed ? View.VISIBLE : View.GONE));
        viewModel.getDropdownLiveData().observe(this, this::onDropdown);
        viewModel.getItemChangedLiveData().observe(this, data -> {
            for (Integer position : data.getPositions()) {
                // A "status" payload lets the adapter redraw only the status views; a null payload
                // rebinds the whole page and reloads its media.
                pagerAdapter.notifyItemChanged(position, data.getStatusOnly() ? "status" : null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, including after the share chooser closes.
        viewModel.clearShareFlag();
    }

    @Override
    protected void onDestroy() {
        // Taken off the bus and the share files cleared before super.onDestroy.
        viewModel.unregisterBus();
        viewModel.clearShareFiles();
        super.onDestroy();
    }

    private void onState(PreviewViewModel.PreviewState state) {
        switch (state) {
            case LOAD_COMPLETE:
                // With no items there is nothing to page through, so the screen closes at once.
                if (viewModel.getGalleryItems().isEmpty()) {
                    finish();
                    return;
                }
                pagerAdapter.notifyDataSetChanged();
                // The item is found by building a MediaItem from the extraMedia path and matching
                // it in the list; a path not found gives -1, and Math.max turns that into page 0.
                int index = viewModel.getGalleryItems().indexOf(new MediaItem(getIntent().getStringExtra("extraMedia")));
                // Passing false jumps straight to the page instead of scrolling through every page
                // before it.
                binding.previewContainer.setCurrentItem(Math.max(index, 0), false);
                break;
            case NO_INTERNET:
                AppUtils.showNoInternetDialog(this);
                break;
            case ADD_DESCRIPTION:
                descriptionDialog = new BrandedDialog.Builder(this)
                        .setTitle(R.string.preview_description_hint)
                        .setBrandColor(new BrandHelper(this).getBrandColor())
                        .setInput(getString(R.string.preview_description_hint), viewModel.getDescriptionLiveData().getValue(),
                                DESCRIPTION_LIMIT, new BrandedDialog.InputListener() {
                                    @Override
                                    public void onSubmit(String text, BrandedDialog dialog) {
                                        dialog.showProgress();
                                        viewModel.editDescription(text);
                                    }

                                    @Override
                                    public void onConfirm(BrandedDialog dialog) {
                                        // clears the description
                                        dialog.showProgress();
                                        viewModel.editDescription("");
                                    }
                                }, false)
                        .addDefaultCloseButton()
                        .setFullWidth()
                        .create();
                descriptionDialog.show();
                break;
            case DESCRIPTION_SAVED:
                dismissDescriptionDialog();
                Toast.makeText(this, viewModel.getStatusMessage(), Toast.LENGTH_SHORT).show();
                break;
            case ERROR:
                dismissDescriptionDialog();
                Toast.makeText(this, viewModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                break;
            case ERROR_FINISH:
                Toast.makeText(this, viewModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case SHARE:
                share();
                break;
            case FINISH:
            case DELETE_SUCCESS:
                // RESULT_OK tells the gallery to reload, since an item was deleted or changed.
                setResult(RESULT_OK);
                finish();
                break;
            case DELETE_SUCCESS_REMOVE_MEDIA:
                int current = viewModel.getCurrentIndex();
                // The list is shortened before notifyItemRemoved so the adapter's count already
                // matches the change; the following page then moves into the freed position.
                viewModel.getGalleryItems().remove(current);
                pagerAdapter.notifyItemRemoved(current);
                break;
            case DELETE_SUCCESS_MSG:
                Toast.makeText(this, R.string.preview_delete_success, Toast.LENGTH_SHORT).show();
                break;
            case DELETE_ERROR:
                Toast.makeText(this, R.string.preview_delete_error, Toast.LENGTH_SHORT).show();
                break;
            case MAX_ERROR:
                new BrandedDialog.Builder(this)
                        .setTitle(R.string.gallery_limit_title)
                        .setMessage(R.string.gallery_limit_content)
                        .setBrandColor(new BrandHelper(this).getBrandColor())
                        .addButtonWithListener(getString(R.string.gallery_limit_button), BrandedDialog::dismiss)
                        .show();
                break;
        }
    }

    private void dismissDescriptionDialog() {
        if (descriptionDialog != null) {
            // Made dismissible first so dismiss closes it even while it shows progress; the field
            // is cleared so a second call does nothing.
            descriptionDialog.setDismissible(true);
            descriptionDialog.dismiss();
            descriptionDialog = null;
        }
    }

    private void confirmDelete() {
        new BrandedDialog.Builder(this)
                .setTitle(R.string.preview_delete_title)
                .setBrandColor(new BrandHelper(this).getBrandColor())
                .addButtonWithListener(getString(R.string.answer_delete), dialog -> {
                    // The confirmation closes before deleteMedia runs, and the outcome arrives
                    // later as a state.
                    dialog.dismiss();
                    viewModel.deleteMedia();
                })
                .addDefaultCloseButton()
                .show();
    }

    private void onDropdown(PreviewViewModel.DropdownData data) {
        // The title is shown for read-only inspections too; only the picking list needs an
        // editable one.
        binding.previewDropdownBtnText.setText(viewModel.getDropdownTitle());
        if (!viewModel.getInspectionOpen()) {
            return;
        }
        binding.previewDropdownArrow.setVisibility(View.VISIBLE);
        // A new adapter is built on every emission, so the list always marks the view model's
        // latest selected index.
        dropdownAdapter = new DropdownAdapter(data.getList(), this, data.getIndex(), new DropdownAdapter.DropdownCallbacks() {
            @Override
            public void onSelect(int position) {
                showDropdown(false);
                // Picking the item already selected only closes the list, so no move is requested.
                if (position != data.getIndex()) {
                    viewModel.selectPhotoAt(position);
                }
            }

            @Override
            public String getLabel(int position) {
                return viewModel.getCountSuffix(position);
            }

            @Override
            public boolean isRequired(int position) {
                // only the items that take this media type can be picked
                return viewModel.matchesFilter(position);
            }
        });
        binding.previewDropdownList.setAdapter(dropdownAdapter);
    }

    private void showDropdown(boolean show) {
        binding.previewDropdownList.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.previewDropdownOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow turns 90 degrees while the list is open and goes back to 0 when it closes.
        binding.previewDropdownArrow.setRotation(show ? 90 : 0);
    }

    /**
     * A video is shared (and played) from its temporary copy once there is one.
     */
    private static String mediaPath(MediaItem item) {
        // For example, an empty tempPath gives item.path, and "/cache/v1.mp4" as tempPath is used
        // in its place.
        return AppUtils.isEmpty(item.tempPath) ? item.path : item.tempPath;
    }

    private void share() {
        MediaItem item = viewModel.getGalleryItems().get(viewModel.getCurrentIndex());
        // FileProvider needs an authority declared in the manifest; here it is the package name
        // plus ".provider", and the read grant lets the receiving app open the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(mediaPath(item)));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(item.mediaType == RalvevexCamera.MediaType.Video ? "video/mp4" : "image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    private void playVideo(MediaItem item) {
        startActivity(new Intent(this, VideoActivity.class).putExtra(VideoActivity.EXTRA_VIDEO, mediaPath(item)));
    }

    /**
     * One page per media item; a "status" payload redraws only the upload status.
     */
    private class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final PreviewItemBinding binding;

            Holder(PreviewItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(PreviewItemBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public int getItemCount() {
            // Zero until onCreate has set the view model, so a layout pass before that shows no
            // pages.
            return viewModel == null ? 0 : viewModel.getGalleryItems().size();
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Delegates with no payloads, which means a full bind.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
            MediaItem item = viewModel.getGalleryItems().get(position);
            boolean video = item.mediaType == RalvevexCamera.MediaType.Video;
            // A full bind sets the image or the video player; a "status" payload skips this so the
            // media is not reloaded when only the upload progress changes.
            if (payloads.isEmpty()) {
                holder.binding.previewImage.setVisibility(video ? View.GONE : View.VISIBLE);
                holder.binding.previewVideo.setVisibility(video ? View.VISIBLE : View.GONE);
                if (video) {
                    // The player here takes item.path, while playback from the play button uses
                    // mediaPath and so prefers the temporary copy.
                    holder.binding.previewVideo.setPath(item.path);
                    holder.binding.previewVideo.setVideoPlayClickListener(v -> playVideo(item));
                } else {
                    Glide.with(holder.binding.previewImage).load(item.path).into(holder.binding.previewImage);
                }
            }
            // Zero means no label: Complete and any status not listed leave it at 0 and hide the
            // label.
            int label = 0;
            switch (item.uploadStatus) {
                case Pending:
                    label = R.string.upload_status_uploading;
                    break;
                case Image_Captured:
                case Hash_Upload_Success:
                    label = R.string.upload_status_pending;
                    break;
                case Image_Processing:
                    label = R.string.upload_status_processing;
                    break;
                case Failed:
                    label = R.string.upload_status_label_failed_short;
                    break;
                case Hash_Upload_Failed:
                    label = R.string.upload_status_label_unable_process_short;
                    break;
            }
            holder.binding.previewStatusLabel.setVisibility(label == 0 ? View.GONE : View.VISIBLE);
            if (label != 0) {
                holder.binding.previewStatusLabel.setText(label);
            }
            boolean uploading = item.uploadStatus == RalvevexCamera.UploadStatus.Pending;
            holder.binding.previewStatusPercentage.setVisibility(uploading ? View.VISIBLE : View.GONE);
            // The percentage text is updated even when hidden, so it is current as soon as the
            // status becomes Pending.
            holder.binding.previewStatusPercentage.setText(getString(R.string.upload_status_percentage, item.percent));
            // no playback while the upload or its processing runs
            holder.binding.previewVideo.setPlayEnabled(item.uploadStatus == RalvevexCamera.UploadStatus.Complete
                    || item.uploadStatus == RalvevexCamera.UploadStatus.Failed
                    || item.uploadStatus == RalvevexCamera.UploadStatus.Hash_Upload_Failed);
        }
    }
}
