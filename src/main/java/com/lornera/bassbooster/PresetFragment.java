/*
 * Shows nine built-in equalizer preset buttons and a button that opens a dialog of saved custom
 * presets, applying the user's pick to MusicService.equalizer and mirroring it in static AppState
 * fields. AppState.activeButton says which of the nine buttons is drawn selected (0 to 8); -2
 * marks a custom preset, and -1 falls back to button 3. AppState.presetUsed holds one flag per
 * button, so tapping the current button again does not reapply it. Each selection path clears the
 * flags, sets activeButton and then calls refreshButtons, which resets every button background
 * before updateSelectedButton highlights one. Band levels reach AppState.bandLevels either parsed
 * from a saved Preset or read back from the equalizer after a built-in preset.
 */
package com.lornera.bassbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class PresetFragment extends Fragment {

    /**
     * Button N here matches index N in AppState.presetUsed, AppState.buttonBackgrounds and
     * AppState.selectedBackgrounds, and the value N of AppState.activeButton.
     */
    ImageView presetButton0, presetButton1,presetButton2,presetButton3,presetButton4,presetButton5,presetButton6,presetButton7,presetButton8;
    ImageView presetsButton;

    PresetStore presetStore;
    PresetListAdapter presetAdapter;
    AlertDialog.Builder dialogBuilder;
    /**
     * Kept so that both a row click and deleting the last preset can cancel the open list dialog.
     */
    private AlertDialog presetsDialog;
    AlertDialog deleteDialog;
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz",
    "Pop", "Rock","saved"};
    TabIconListener listener;
    /**
     * Overwritten with each row's position as getView renders it, so it holds the last row drawn
     * rather than the highlighted one.
     */
    public static int selectedPosition;

    // Container Activity must implement this interface
    interface TabIconListener {

        /**
         * Takes drawable resource ids for the four tab icons; setUserVisibleHint passes the
         * variant with the presets tab turned on.
         */
        public void setTabIcons(int manual, int equalizer, int presets, int favourite);

    }


    /**
     * Reloads the saved presets and lists them in a new dialog; the adapter and the click handler
     * both index AppState.presets, so the reload must come before the ListView is built.
     */
    public void showPresetsDialog(){

        AppState.presets = presetStore.loadPresets();

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Custom Presets");

        ListView listView = new ListView(getActivity());
        presetAdapter = new PresetListAdapter(getActivity());
        listView.setAdapter(presetAdapter);
        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {

                // Position indexes AppState.presets directly, which is the list the adapter
                // rendered, because getItem returns only the position.
                applyPreset(AppState.presets.get(position));

                // With -2, updateSelectedButton matches no case and does not hit the -1 fallback,
                // so refreshButtons leaves all nine buttons at their plain backgrounds.
                AppState.activeButton = -2;

                // Clearing every flag lets the next tap on any built-in button apply its preset
                // again, even the one that was active before.
                clearPresetUsage();
                refreshButtons();
                // Set after refreshButtons, which resets selectedIndex only when activeButton is
                // -1, so the new value survives and the row is highlighted on the next render.
                AppState.selectedIndex = position;
                presetAdapter.notifyDataSetChanged();
                AppState.bandsChanged = 1;
                presetsDialog.cancel();

            }
        });

        dialogBuilder.setView(listView);
        presetsDialog = dialogBuilder.create();

        presetsDialog.show();
    }

    /**
     * Requires at least 10 band level strings, each parseable as an int, or this throws
     * NumberFormatException. Without MusicService.equalizer the levels are only kept in AppState,
     * for playCurrent to apply. Levels are narrowed to short for setBandLevel.
     */
    public void applyPreset(Preset preset){

        String[] bandLevels =  preset.getBandLevels();

        // Index i of the saved levels goes to band i; the levels go into AppState before the
        // equalizer check, so they are kept even without an equalizer.
        for(int i = 0; i < 10; ++i){
            AppState.bandLevels[i] = Integer.parseInt(bandLevels[i]);
        }

        AppState.activeButton = -2;

        if (MusicService.equalizer == null)
            return;
        // getBand maps each stored frequency to the equalizer band that contains it, so the saved
        // levels follow frequencies rather than raw band numbers.
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[0]), (short)AppState.bandLevels[0]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[1]), (short)AppState.bandLevels[1]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[2]), (short)AppState.bandLevels[2]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[3]), (short)AppState.bandLevels[3]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[4]), (short)AppState.bandLevels[4]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[5]), (short)AppState.bandLevels[5]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[6]), (short)AppState.bandLevels[6]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[7]), (short)AppState.bandLevels[7]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[8]), (short)AppState.bandLevels[8]);
        MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[9]), (short)AppState.bandLevels[9]);

    }

    // Inner class for displaying saved presets in a list
    class PresetListAdapter extends BaseAdapter {

        /**
         * Built from the dialog's context and used to inflate one dialoglistitem row per position.
         */
        private LayoutInflater inflater;

        public PresetListAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the live AppState.presets size, so a reload followed by notifyDataSetChanged
            // shrinks the list after a delete.
            return AppState.presets.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a Preset; callers fetch the preset from AppState.presets
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused, so no background
            // or listener carries over from a row that showed another position.
            convertView = inflater.inflate(R.layout.dialoglistitem, null);

            final RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.singlerowforlist);
            final TextView presetName = (TextView)convertView.findViewById(R.id.nameOfPresets);
            final ImageView presetDeleteButton = (ImageView)convertView.findViewById(R.id.deletePresets);

            convertView.setTag(position);
            selectedPosition = position;
            if(AppState.themeIndex == 0){
                presetDeleteButton.setBackgroundResource(R.drawable.delete_sel);
            }else if(AppState.themeIndex == 1) {
                presetDeleteButton.setBackgroundResource(R.drawable.pink_delete_sel);
            }else {
                presetDeleteButton.setBackgroundResource(R.drawable.white_delete_sel);
            }

            // Only the row at AppState.selectedIndex gets the theme colour; other rows keep the
            // layout's default background because each row is freshly inflated.
            if(AppState.selectedIndex == position){

                if(AppState.themeIndex == 0) {

                    relativeLayout.setBackgroundColor(Color.parseColor("#33b4ff"));
                }else if(AppState.themeIndex == 1){

                    relativeLayout.setBackgroundColor(Color.parseColor("#ea16a0"));
                }else {

                    relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

            }


            // The delete handler reads its index from this tag when clicked, and it holds the
            // position from the last render.
            presetDeleteButton.setTag(position);

            presetName.setText(AppState.presets.get(position).getName());


            presetDeleteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    try {

                        // Example: with three presets, tapping delete on row 1 gives index 1, and
                        // after the delete the remaining presets are re-rendered as rows 0 and 1
                        // with new tags.
                        final int index = (Integer) v.getTag();

                        deleteDialog = new AlertDialog.Builder(getActivity())
                                .setTitle("Delete")
                                .setMessage("Are you sure to delete this?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The preset is removed by the name shown on that row, and the
                                // list is then reloaded so AppState.presets and the adapter count
                                // match the store.
                                presetStore.deletePreset(AppState.presets.get(index).getName());
                                AppState.presets = presetStore.loadPresets();
                                // Deleting the applied preset falls back to button 4, which the
                                // code sets up exactly as button 4's own click handler does, with
                                // preset 0 and activeButton 4.
                                if (AppState.selectedIndex == index) {

                                    AppState.selectedIndex = -1;
                                    clearPresetUsage();
                                    AppState.presetUsed[4] = 1;
                                    if (MusicService.equalizer != null)
                                        MusicService.equalizer.usePreset((short) 0);
                                    AppState.activeButton = 4;
                                    refreshButtons();
                                } else if (AppState.selectedIndex > index) {
                                    // The applied preset's row moved up by one.
                                    AppState.selectedIndex--;
                                }
                                // When no presets are left, the dialog is closed instead of
                                // showing an empty list.
                                if (AppState.presets.isEmpty()) {

                                    presetsDialog.cancel();
                                }
                                // Re-renders the rows so the new count, tags and highlight take
                                // effect.
                                notifyDataSetChanged();
                            }
                        })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    } catch (Exception ex){}

                }
            });

            return convertView;

        }

    }

    /**
     * Zeroes all nine per-button flags so that no built-in preset counts as applied.
     */
    public void clearPresetUsage(){

        for(int i = 0 ; i < 9 ; ++i)
            AppState.presetUsed[i] = 0;

    }

    /**
     * Draws every built-in button in its unselected state, sets the saved-presets button for the
     * current theme, and then lets updateSelectedButton mark the active one. The fields must
     * already be assigned, as onCreateView does before its first call.
     */
    public void refreshButtons(){

        presetButton0.setBackgroundResource(AppState.buttonBackgrounds[0]);
        presetButton1.setBackgroundResource(AppState.buttonBackgrounds[1]);
        presetButton2.setBackgroundResource(AppState.buttonBackgrounds[2]);
        presetButton3.setBackgroundResource(AppState.buttonBackgrounds[3]);
        presetButton4.setBackgroundResource(AppState.buttonBackgrounds[4]);
        presetButton5.setBackgroundResource(AppState.buttonBackgrounds[5]);
        presetButton6.setBackgroundResource(AppState.buttonBackgrounds[6]);
        presetButton7.setBackgroundResource(AppState.buttonBackgrounds[7]);
        presetButton8.setBackgroundResource(AppState.buttonBackgrounds[8]);


        if(AppState.themeIndex == 0) {

            presetsButton.setBackgroundResource(R.drawable.saved_sel);
        } else if(AppState.themeIndex == 1) {

            presetsButton.setBackgroundResource(R.drawable.pink_saved_sel);
        } else {

            presetsButton.setBackgroundResource(R.drawable.white_saved_sel);
        }

        // Must run last so that the selected background replaces the plain one just set.
        updateSelectedButton();
    }

    /**
     * Reads the levels back from the equalizer after a built-in preset is applied, so
     * AppState.bandLevels matches what the preset set. Without MusicService.equalizer no preset
     * was set, and the levels are kept.
     */
    public void saveBandLevels(){

        // Set before the null check so the change is flagged even when there is no equalizer to
        // read from.
        AppState.bandsChanged = 1;
        if (MusicService.equalizer == null)
            return;

        // getBandLevel returns a short, which is widened into the int array; each band is looked
        // up by frequency, as in applyPreset.
        AppState.bandLevels[0] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[0]));
        AppState.bandLevels[1] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[1]));
        AppState.bandLevels[2] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[2]));
        AppState.bandLevels[3] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[3]));
        AppState.bandLevels[4] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[4]));
        AppState.bandLevels[5] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[5]));
        AppState.bandLevels[6] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[6]));
        AppState.bandLevels[7] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[7]));
        AppState.bandLevels[8] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[8]));
        AppState.bandLevels[9] = MusicService.equalizer.getBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[9]));

    }

    /**
     * Values 0 to 8 highlight that button using the current theme's row of selectedBackgrounds; -2
     * highlights nothing.
     */
    public void updateSelectedButton(){

        switch(AppState.activeButton) {
            case 0:
                presetButton0.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][0]);

                break;
            case 1:
                presetButton1.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][1]);
                break;
            case 2:
                presetButton2.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][2]);
                break;
            case 3:
                presetButton3.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][3]);
                break;
            case 4:
                presetButton4.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][4]);
                break;
            case 5:
                presetButton5.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][5]);
                break;
            case 6:
                presetButton6.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][6]);
                break;
            case 7:
                presetButton7.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][7]);
                break;
            case 8:
                presetButton8.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][8]);
                break;
            default:

                // -1 selects button 3 and records it as active, and it also clears the custom
                // preset selection; presetUsed[3] is not set here.
                if(AppState.activeButton == -1){

                        presetButton3.setBackgroundResource(AppState.selectedBackgrounds[AppState.themeIndex][3]);
                        AppState.activeButton = 3;
                        AppState.selectedIndex = -1;
                }
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement
        // TabIconListener.
        listener = (TabIconListener)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = null;

        // themeIndex 0 and 1 pick their own layouts, and any other value uses the white layout;
        // the drawable choices elsewhere in this class follow the same three-way split.
        if (AppState.themeIndex == 0) {
            view = inflater.inflate(R.layout.bottom_three, container, false);
        } else if ( AppState.themeIndex == 1) {
            view = inflater.inflate(R.layout.pink_bottom_three, container, false);
        } else {
            view = inflater.inflate(R.layout.white_bottom_three, container, false);
        }

        // The view ids do not follow the button order, so button 0 is ib11 and button 4 is ib2;
        // changing a layout means keeping this mapping.
        presetButton0 = (ImageView) view.findViewById(R.id.ib11);
        presetButton1 = (ImageView) view.findViewById(R.id.ib10);
        presetButton2 = (ImageView) view.findViewById(R.id.ib6);
        presetButton3 = (ImageView) view.findViewById(R.id.ib5);
        presetButton4 = (ImageView) view.findViewById(R.id.ib2);
        presetButton5 = (ImageView) view.findViewById(R.id.ib7);
        presetButton6 = (ImageView) view.findViewById(R.id.ib8);
        presetButton7 = (ImageView) view.findViewById(R.id.ib4);
        presetButton8 = (ImageView) view.findViewById(R.id.ib9);

        presetStore = new PresetStore(getActivity());

        presetsButton = (ImageView) view.findViewById(R.id.selectPreset);

        // Runs only after every button field, including presetsButton, is assigned, since
        // refreshButtons calls setBackgroundResource on all of them.
        refreshButtons();

        presetButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body runs only if this button's flag is clear, so a second tap only resets
                // selectedIndex. Each handler below follows this pattern, and only the button
                // index and the usePreset number change.
                if(AppState.presetUsed[0] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[0] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)9);
                    AppState.activeButton = 0;
                    refreshButtons();
                    // Called after usePreset so the levels read back are the ones the preset just
                    // set.
                    saveBandLevels();
                }

                // Runs whether or not the preset was applied, so no dialog row stays highlighted
                // once a built-in button is tapped.
                AppState.selectedIndex = -1;
            }
        });

        presetButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[1] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[1] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)8);
                    AppState.activeButton = 1;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[2] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[2] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)4);
                    AppState.activeButton = 2;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[3] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[3] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)3);
                    AppState.activeButton = 3;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[4] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[4] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)0);
                    AppState.activeButton = 4;

                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[5] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[5] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)5);
                    AppState.activeButton = 5;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[6] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[6] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)6);
                    AppState.activeButton = 6;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[7] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[7] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)2);
                    AppState.activeButton = 7;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppState.presetUsed[8] == 0){

                    clearPresetUsage();
                    AppState.presetUsed[8] = 1;
                    if (MusicService.equalizer != null)
                    MusicService.equalizer.usePreset((short)7);
                    AppState.activeButton = 8;
                    refreshButtons();
                    saveBandLevels();
                }

                AppState.selectedIndex = -1;
            }
        });

        presetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens only when the store reports at least one saved preset;
                // otherwise a toast is shown.
                if(presetStore.getPresetCount() != 0) {
                    showPresetsDialog();
                }else{
                    Toast.makeText(getActivity(), "No Presets Saved", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null through
            // reflection. If the field is missing or cannot be set, the error is rethrown
            // unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        // Runs only when this page becomes visible; hiding it changes nothing in MusicService or
        // the tab icons.
        if (isFragmentVisible_) {
            // we check that the fragment is becoming visible

            MusicService.theme = MusicService.Theme.third;
            // Forces the play mode to 1 while this page is visible.
            if(MusicService.nextPlayMode != 1){
                MusicService.nextPlayMode = 1;
            }


            // The listener is null until onAttach, so a visibility change before attachment
            // updates the service fields but not the tab icons.
            if (listener != null) {

                if (AppState.themeIndex == 0) {

                    listener.setTabIcons(R.drawable.manualoff, R.drawable.equaoff, R.drawable.presetson, R.drawable.favoff);
                } else if (AppState.themeIndex == 1) {

                    listener.setTabIcons(R.drawable.pink_manualoff, R.drawable.pink_equaoff, R.drawable.pink_presetson, R.drawable.pink_favoff);

                } else {

                    listener.setTabIcons(R.drawable.white_manualoff, R.drawable.white_equaoff, R.drawable.white_presetson, R.drawable.white_favoff);
                }
            }
        }
    }
}
