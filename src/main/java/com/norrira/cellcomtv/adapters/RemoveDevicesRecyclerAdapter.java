/*
 * Lists devices with one row each, where tapping the main button slides it aside to reveal a
 * delete button; a delete tap is forwarded to RemoveItemCallback. mLastHolder remembers the last
 * tapped row, so tapping another row closes that one first, while tapping the same row toggles it.
 * Revealing and hiding are animated translations of the two views with an overshoot, and focus
 * moves between the delete button and the delete icon to match.
 */
package com.norrira.cellcomtv.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrira.cellcomtv.App;
import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.views.CTVTextView;
import com.zenbezo.cellcomtvsdk.models.CTVDevice;

import java.util.List;

public class RemoveDevicesRecyclerAdapter extends RecyclerView.Adapter {

    private List<CTVDevice> mDevices;
    private RemoveItemCallback mItemCallback;
    /**
     * Holder whose main button was tapped last, or null before any tap. It is the one closed when
     * another row's main button is tapped.
     */
    private DeleteDeviceHolder mLastHolder;

    public RemoveDevicesRecyclerAdapter(List<CTVDevice> mDevices, RemoveItemCallback itemCallback) {
        this.mDevices = mDevices;
        this.mItemCallback = itemCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.delete_device_layout, parent, false);
        return new DeleteDeviceHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates DeleteDeviceHolder, so this check always passes.
        // Listeners are set again on each bind so they capture the holder being bound.
        if (holder instanceof DeleteDeviceHolder) {
            final DeleteDeviceHolder deleteDeviceHolder = (DeleteDeviceHolder) holder;
            deleteDeviceHolder.bind(mDevices.get(position));
            deleteDeviceHolder.mMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: a first tap on row A opens it, and tapping A again toggles it shut.
                    // Tapping B then closes A and opens B, and B becomes mLastHolder.
                    if (mLastHolder != null) {
                        if (mLastHolder != deleteDeviceHolder) {
                            mLastHolder.hideDeleteLayout();
                            deleteDeviceHolder.showDeleteLayout();
                        } else {
                            deleteDeviceHolder.toggle();
                        }
                    } else {
                        deleteDeviceHolder.showDeleteLayout();
                    }
                    mLastHolder = deleteDeviceHolder;
                }
            });

            deleteDeviceHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row slides back before the callback receives the device and its current
                    // adapter position.
                    deleteDeviceHolder.hideDeleteLayout();
                    mItemCallback.onDeleteConfirmed(deleteDeviceHolder.mDevice, deleteDeviceHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (mDevices != null) ? mDevices.size() : 0;
    }

    private class DeleteDeviceHolder extends RecyclerView.ViewHolder {
        private final ImageView mDeleteIcon;
        private CTVTextView mDelete;
        private CTVTextView mName;
        /**
         * Length of each slide in milliseconds, the unit ViewPropertyAnimator.setDuration takes.
         */
        private long ANIMATION_DURATION = 200;
        private LinearLayout mMainButton;
        private boolean open = false;
        private CTVDevice mDevice;

        private DeleteDeviceHolder(View deviceLayout) {
            super(deviceLayout);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.delete_device_icon);
            mDelete = (CTVTextView) itemView.findViewById(R.id.delete_device_btn_delete);
            mName = (CTVTextView) itemView.findViewById(R.id.delete_device_tv_name);
            mMainButton = (LinearLayout) itemView.findViewById(R.id.delete_device_main_button);
        }

        private void bind(CTVDevice device) {
            // A recycled holder may still be open from its previous device, so it is closed before
            // it shows the new one.
            if (open) {
                hideDeleteLayout();
            }
            mDevice = device;
            String name = mDevice.getName();
            mName.setText(name);
            String contentDescription = "";
            // The spoken name places the device name between two string resources.
            contentDescription = App.getAppContext().getString(R.string.accessibility_remove_device_phone_name_1) + " " + name + ". "
                    + App.getAppContext().getString(R.string.accessibility_remove_device_phone_name_2);
            mName.setContentDescription(contentDescription);
        }

        /**
         * Moves the delete button to zero offset and shifts the main button right by the delete
         * button's width. Focus passes from the icon to the delete button, which requests it.
         */
        public void showDeleteLayout() {
            open = true;
            mDeleteIcon.setFocusable(false);
            mDelete.setFocusable(true);
            mDelete.requestFocus();
            mDelete.animate().translationX(0).setDuration(ANIMATION_DURATION)
                    .setInterpolator(new OvershootInterpolator()).start();
            mMainButton.animate().translationX(mDelete.getWidth())
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new OvershootInterpolator()).start();
        }

        /**
         * Reverse slide: the delete button moves left by its own width and the main button returns
         * to zero offset, with focus going back to the icon.
         */
        public void hideDeleteLayout() {
            open = false;
            mDeleteIcon.setFocusable(true);
            mDelete.setFocusable(false);
            mDelete.animate().translationX(-mDelete.getWidth()).setDuration(ANIMATION_DURATION)
                    .setInterpolator(new OvershootInterpolator()).start();
            mMainButton.animate().translationX(0)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new OvershootInterpolator()).start();
        }

        /**
         * Used when the same row is tapped twice; it decides by the open flag rather than by the
         * views' positions.
         */
        public void toggle() {
            if (open) {
                hideDeleteLayout();
            } else {
                showDeleteLayout();
            }
        }
    }

    public interface RemoveItemCallback {
        void onDeleteConfirmed(CTVDevice ctvDevice, int adapterPosition);
    }
}
