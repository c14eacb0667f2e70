package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.FragmentGalleryActionBinding

class ConfirmSheetFragment(
    private val title: String,
    private val primaryAction: (() -> Unit)?,
    private val secondaryAction: (() -> Unit)?
) : BottomSheetDialogFragment() {

    // The system makes a shown sheet again with this constructor after a configuration change
    // or a process restore; the actions can't come back with it, so that copy closes (onCreate).
    constructor() : this("", null, null)

    private var _binding: FragmentGalleryActionBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGalleryActionBinding.inflate(inflater, container, false)

        binding.title.setText(title)
        // The callback runs before the sheet is dismissed; a null action only dismisses.
        binding.takePhoto.setOnClickListener {
            secondaryAction?.invoke()
            dismiss()
        }

        // takePhoto runs the secondary action and uploadExisting the primary one.
        binding.uploadExisting.setOnClickListener {
            primaryAction?.invoke()
            dismiss()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
