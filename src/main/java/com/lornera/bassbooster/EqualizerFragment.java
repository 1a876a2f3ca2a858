/*
 * Shows a ten-band equalizer as two rows of vertical seek bars and writes each slider move into
 * the shared AppState.bandLevels array and into MusicService.equalizer. onCreateView inflates a
 * theme-specific layout, reads the band range and draws the bars from AppState. onResume then
 * attaches change listeners to the baseBar row, and each listener copies its value to the matching
 * bandBar. setUserVisibleHint redraws the bars from AppState when the tab becomes visible,
 * detaching the listeners first when the range or mode has changed. The save button stores the
 * current levels as a named preset through PresetStore and refuses empty or duplicate names.
 */
package com.lornera.bassbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EqualizerFragment extends Fragment
{
    /**
     * Ten sliders per row: bar 1 to 10 maps to AppState.bandLevels[0] to [9]. Only the baseBar row
     * gets change and touch listeners; each bandBar is set from code to follow its baseBar.
     */
    VerticalSeekBar baseBar1,baseBar2,baseBar3,baseBar4,baseBar5,baseBar6,baseBar7,baseBar8,baseBar9,baseBar10,
    bandBar1,bandBar2,bandBar3,bandBar4,bandBar5,bandBar6,bandBar7,bandBar8,bandBar9,bandBar10;
    
    HorizontalScrollView scrollView;
    ImageView leftButton,rightButton,saveButton;
    
    /**
     * Equalizer limits in millibels, from getBandLevelRange. Both stay 0 until loadBandRange reads
     * an existing equalizer, which gives every bar a max of 0 until then. A bar's progress is the
     * band level minus minBandLevel.
     */
    int minBandLevel,maxBandLevel;
    
    /**
     * Rebuilt on every onResume and kept in fields so setUserVisibleHint can reattach the same
     * instances after detaching them.
     */
    private SeekBar.OnSeekBarChangeListener bandListener1,bandListener2,bandListener3,bandListener4,bandListener5,
    										bandListener6,bandListener7,bandListener8,bandListener9,bandListener10;
    ArrayList<Preset> presetList;
    PresetStore presetStore;
    String presetName = "";
    TabIconListener callback;
    /**
     * Implemented by the host activity. It receives one drawable resource id per tab, and this
     * fragment passes its "on" icon only in the second argument.
     */
    interface TabIconListener
    {
    	public void setTabIcons(int manual,int equalizer,int presets,int favourite);
    }

    /**
     * Asks for a preset name in an AlertDialog and, on YES, saves the current band levels under
     * it. saveBandLevels first copies the levels into AppState.presetValues, and that array is
     * what addPreset receives. NO, or an empty name, closes the dialog without saving.
     */
    public void showSavePresetDialog() 
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Save Presets");
		alert.setMessage("Enter the preset name:");
		final EditText input = new EditText(getActivity());
		LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	input.setLayoutParams(imParams);
		alert.setView(input);
		alert.setPositiveButton("YES", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				presetName = input.getText().toString();
				// Reset to 1 on each attempt so a duplicate found on an earlier attempt does not
				// block this one; the loop below drops it to 0 on a match.
				AppState.nameAvailable = 1;
				if(presetName.isEmpty())
				{
					Toast.makeText(getActivity(), "You have not enter name." , Toast.LENGTH_SHORT).show();
					dialog.cancel();
				}
				else
				{
					// With no stored presets there is nothing to compare against, so the else
					// branch saves directly.
					if(presetStore.getPresetCount()!= 0)
					{
						presetList = presetStore.loadPresets();
						// Names must match exactly and case-sensitively, so "Rock" and "rock"
						// count as different presets. The first match ends the scan.
						for (int i=0;i<presetList.size();i++)
							if(presetList.get(i).getName().equals(presetName)) 
							{
								AppState.nameAvailable = 0;
								Toast.makeText(getActivity(), "This name is already exists." , Toast.LENGTH_SHORT).show();
								break;
							}
						if(AppState.nameAvailable == 1)
						{
							// saveBandLevels must fill AppState.presetValues before addPreset
							// reads it; otherwise whatever presetValues last held would be stored.
							saveBandLevels();
						    presetStore.addPreset(presetName, AppState.presetValues);
							Toast.makeText(getActivity(), "Custom Preset Saved Successfully" , Toast.LENGTH_SHORT).show();
						}
					}
					else{
						saveBandLevels();
						Toast.makeText(getActivity(), "Custom Preset Saved Successfully" , Toast.LENGTH_SHORT).show();
					    presetStore.addPreset(presetName, AppState.presetValues);
					}
				}
			}
	    });
		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			  dialog.cancel();
			}
		});
        alert.show();
	}
	/**
	 * Swaps the thumb drawable to its pressed look on ACTION_DOWN and back on ACTION_UP.
	 * AppState.themeIndex picks the set: 0 uses the plain drawables, 1 the pink_ ones, and any
	 * other value the white_ ones. Other actions, such as ACTION_MOVE, leave the drawable
	 * unchanged.
	 */
	public void updateThumb(SeekBar seekBar,MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
				seekBar.setThumb(AppState.themeIndex == 0 ? getResources().getDrawable(R.drawable.touch_seekknob1) :
					             AppState.themeIndex == 1 ? getResources().getDrawable(R.drawable.pink_touch_seekknob1on) :
					            	getResources().getDrawable(R.drawable.white_touch_seekknob1on));
		    	break;
		    case MotionEvent.ACTION_UP:
		    	seekBar.setThumb(AppState.themeIndex == 0 ? getResources().getDrawable(R.drawable.seekknob1) :
		    		             AppState.themeIndex == 1 ? getResources().getDrawable(R.drawable.pink_seekknob1) :
		    		            	 getResources().getDrawable(R.drawable.white_seekknob1));
		    	break;
		}
		// setThumb resets the offset from the new drawable's width, so the fixed offset of 22 is
		// set again afterwards. This line also runs for events that did not change the thumb.
		seekBar.setThumbOffset(22);
	}
	
	/**
	 * Copies the ten live levels into AppState.presetValues as decimal strings; for example, -300
	 * becomes the string -300. It writes exactly ten entries, so both arrays must hold at least
	 * ten.
	 */
	public void saveBandLevels()
	{
		for(int i=0;i<10;i++)
			AppState.presetValues[i] = AppState.bandLevels[i] + "";
	}
	/**
	 * Reads the equalizer's level range into minBandLevel and maxBandLevel and publishes its width
	 * as AppState.bandRange. If no equalizer exists yet but a player does, it creates one with
	 * priority 0 on the player's audio session. It does not read that new equalizer's range in the
	 * same call, so min and max keep their earlier values (0 on first use) and bandRange stays 0
	 * until the next call. Example: a range of -1500 to 1500 gives bandRange 3000.
	 */
	public void loadBandRange()
	{
		// Loading Band Range
		if(MusicService.equalizer != null)
		{
			minBandLevel = MusicService.equalizer.getBandLevelRange()[0];
			maxBandLevel = MusicService.equalizer.getBandLevelRange()[1];
		}
		else if(MusicService.mediaPlayer != null)
			MusicService.equalizer = new Equalizer(0, MusicService.mediaPlayer.getAudioSessionId());
		AppState.bandRange = (maxBandLevel - minBandLevel);
		
	}
	/**
	 * Gives every bar the range width as its max, so progress 0 stands for minBandLevel and full
	 * progress for maxBandLevel. While the range is still unread, every max becomes 0.
	 */
	public void applyMaxValues()
	{
		baseBar1.setMax(maxBandLevel-minBandLevel);  
		baseBar2.setMax(maxBandLevel-minBandLevel);  
		baseBar3.setMax(maxBandLevel-minBandLevel);  
		baseBar4.setMax(maxBandLevel-minBandLevel);  
		baseBar5.setMax(maxBandLevel-minBandLevel);  
		baseBar6.setMax(maxBandLevel-minBandLevel);  
		baseBar7.setMax(maxBandLevel-minBandLevel);  
		baseBar8.setMax(maxBandLevel-minBandLevel);  
		baseBar9.setMax(maxBandLevel-minBandLevel);  
		baseBar10.setMax(maxBandLevel-minBandLevel);  
		
		bandBar1.setMax(maxBandLevel-minBandLevel);
		bandBar2.setMax(maxBandLevel-minBandLevel);
		bandBar3.setMax(maxBandLevel-minBandLevel);
		bandBar4.setMax(maxBandLevel-minBandLevel);
		bandBar5.setMax(maxBandLevel-minBandLevel);
		bandBar6.setMax(maxBandLevel-minBandLevel);
		bandBar7.setMax(maxBandLevel-minBandLevel);
		bandBar8.setMax(maxBandLevel-minBandLevel);
		bandBar9.setMax(maxBandLevel-minBandLevel);
		bandBar10.setMax(maxBandLevel-minBandLevel);
        
	}
    /**
     * Shifts each stored level onto the bar's 0-based scale. With min -1500, level 0 gives
     * progress 1500 and level 1500 gives 3000. Both rows get the same value. If listeners are
     * attached, a changed progress can trigger them and write the level back to AppState and the
     * equalizer.
     */
    public void applyProgressValues()
    {
		baseBar1.setProgress(AppState.bandLevels[0]-minBandLevel);
		baseBar2.setProgress(AppState.bandLevels[1]-minBandLevel);
		baseBar3.setProgress(AppState.bandLevels[2]-minBandLevel);
		baseBar4.setProgress(AppState.bandLevels[3]-minBandLevel);
		baseBar5.setProgress(AppState.bandLevels[4]-minBandLevel);
		baseBar6.setProgress(AppState.bandLevels[5]-minBandLevel);
		baseBar7.setProgress(AppState.bandLevels[6]-minBandLevel);
		baseBar8.setProgress(AppState.bandLevels[7]-minBandLevel);
		baseBar9.setProgress(AppState.bandLevels[8]-minBandLevel);
		baseBar10.setProgress(AppState.bandLevels[9]-minBandLevel);
		
		bandBar1.setProgress(AppState.bandLevels[0]-minBandLevel);
		bandBar2.setProgress(AppState.bandLevels[1]-minBandLevel);
		bandBar3.setProgress(AppState.bandLevels[2]-minBandLevel);
		bandBar4.setProgress(AppState.bandLevels[3]-minBandLevel);
		bandBar5.setProgress(AppState.bandLevels[4]-minBandLevel);
		bandBar6.setProgress(AppState.bandLevels[5]-minBandLevel);
		bandBar7.setProgress(AppState.bandLevels[6]-minBandLevel);
		bandBar8.setProgress(AppState.bandLevels[7]-minBandLevel);
		bandBar9.setProgress(AppState.bandLevels[8]-minBandLevel);
		bandBar10.setProgress(AppState.bandLevels[9]-minBandLevel);
		
		baseBar1.updateThumb();
		baseBar2.updateThumb();
		baseBar3.updateThumb();
		baseBar4.updateThumb();
		baseBar5.updateThumb();
		baseBar6.updateThumb();
		baseBar7.updateThumb();
		baseBar8.updateThumb();
		baseBar9.updateThumb();
		baseBar10.updateThumb();
		bandBar1.updateThumb();
		bandBar2.updateThumb();
		bandBar3.updateThumb();
		bandBar4.updateThumb();
		bandBar5.updateThumb();
		bandBar6.updateThumb();
		bandBar7.updateThumb();
		bandBar8.updateThumb();
		bandBar9.updateThumb();
		bandBar10.updateThumb();
    }
   /**
    * Casts the host to TabIconListener. A host activity that does not implement it makes this
    * throw ClassCastException.
    */
   @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	callback = (TabIconListener)activity;
    }
    /**
     * Inflates bottom_two, pink_bottom_two or white_bottom_two according to AppState.themeIndex
     * (0, 1, anything else). Each lookup below is used without a null check, so all three layouts
     * need the same view ids.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
    	View view;
    	if(AppState.themeIndex == 0)
    		 view = inflater.inflate(R.layout.bottom_two, container, false);
    	else if(AppState.themeIndex == 1)
    		 view = inflater.inflate(R.layout.pink_bottom_two, container, false);
    	else
    		 view = inflater.inflate(R.layout.white_bottom_two, container, false);
        
    	scrollView = (HorizontalScrollView)view.findViewById(R.id.hr_scrol);
        presetList = new ArrayList<Preset>();
        AppState.nameAvailable = 1;
        bandBar1 = (VerticalSeekBar)view.findViewById(R.id.bar1);
        bandBar2 = (VerticalSeekBar)view.findViewById(R.id.bar2);
        bandBar3 = (VerticalSeekBar)view.findViewById(R.id.bar3);
        bandBar4 = (VerticalSeekBar)view.findViewById(R.id.bar4);
        bandBar5 = (VerticalSeekBar)view.findViewById(R.id.bar5);
        bandBar6 = (VerticalSeekBar)view.findViewById(R.id.bar6);
        bandBar7 = (VerticalSeekBar)view.findViewById(R.id.bar7);
        bandBar8 = (VerticalSeekBar)view.findViewById(R.id.bar8);
        bandBar9 = (VerticalSeekBar)view.findViewById(R.id.bar9);
        bandBar10 = (VerticalSeekBar)view.findViewById(R.id.bar10);
        baseBar1 = (VerticalSeekBar) view.findViewById(R.id.basebar1);
        baseBar2 = (VerticalSeekBar) view.findViewById(R.id.basebar2);
        baseBar3 = (VerticalSeekBar) view.findViewById(R.id.basebar3);
        baseBar4 = (VerticalSeekBar) view.findViewById(R.id.basebar4);
        baseBar5 = (VerticalSeekBar) view.findViewById(R.id.basebar5);
        baseBar6 = (VerticalSeekBar) view.findViewById(R.id.basebar6);
        baseBar7 = (VerticalSeekBar) view.findViewById(R.id.basebar7);
        baseBar8 = (VerticalSeekBar) view.findViewById(R.id.basebar8);
        baseBar9 = (VerticalSeekBar) view.findViewById(R.id.basebar9);
        baseBar10 = (VerticalSeekBar) view.findViewById(R.id.basebar10);
        leftButton = (ImageView)view.findViewById(R.id.left);
        rightButton = (ImageView)view.findViewById(R.id.right);
        saveButton = (ImageView)view.findViewById(R.id.save);

        presetStore = new PresetStore(getActivity());
        // Marks this tab as active. setUserVisibleHint reloads the range and redraws the bars only
        // while activeTab is 2.
        AppState.activeTab = 2;
        
        // Returning true consumes the touches that reach the scroll view itself, so a finger swipe
        // does not scroll it. The scroll view moves only through the arrow buttons below.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				return true;
			}
		});
        
        // Each arrow press scrolls by 80 pixels. smoothScrollTo clamps the target to the content
        // bounds, so pressing at either end has no effect.
        leftButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) 
			{
				scrollView.smoothScrollTo(scrollView.getScrollX()-80,0);
			}
		});
        rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				scrollView.smoothScrollTo(scrollView.getScrollX()+80,0);
			}
		});
        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				showSavePresetDialog();
			}
		});
        
        // Loading Band Range
		if(MusicService.equalizer != null)
			loadBandRange();
        // No listener from this class is on the new bars yet, because onResume attaches them.
        // Setting max and progress here therefore cannot write into AppState or the equalizer. If
        // the range was not read, every max is 0 here, and setUserVisibleHint applies the real
        // range later.
        applyMaxValues();
        applyProgressValues();
        // Runs the visible-tab setup at creation when AppState.visibleOnStart is set. By then the
        // bars exist and activeTab is 2.
        if(AppState.visibleOnStart)
        	setUserVisibleHint(true);
        return view;
    }
   /**
    * After detaching, clears the support Fragment's private mChildFragmentManager field by
    * reflection. If the library has no field by that name, the NoSuchFieldException is rethrown as
    * a RuntimeException and detach crashes.
    */
   @Override
   public void onDetach() {
      super.onDetach();
      try {
         Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
         childFragmentManager.setAccessible(true);
         childFragmentManager.set(this, null);
      } catch (NoSuchFieldException e) {
         throw new RuntimeException(e);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      }
   }
   
    /**
     * Creates fresh listeners on each resume and attaches them to the baseBar row only. The bars
     * created in onCreateView have no listener until this runs.
     */
    @Override
    public void onResume() 
    {
    	super.onResume();
    	// Listeners
        bandListener1 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			// MusicService.equalizer is dereferenced without a check, so it must exist before a
   			// bar moves. getBand takes a frequency in milliHertz and returns the band containing
   			// it, so bandFrequencies entries are frequencies. The level fits a short. For
   			// example, min -1500 plus progress 2000 gives 500.
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar1.setProgress(progress);
   				AppState.bandLevels[0] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[0]), (short) (minBandLevel + progress));
   				// bandBar1 mirrors the moved bar. This class gives the bandBar row no change
   				// listener, so the mirrored update does not loop back.
   				bandBar1.setProgress(progress);
   			}
   		};
   		// Attaching here rather than in onCreateView keeps the initial applyProgressValues call
   		// from triggering this listener.
   		baseBar1.setOnSeekBarChangeListener(bandListener1);
   		
   		bandListener2 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar2.setProgress(progress);
   				AppState.bandLevels[1] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[1]), (short) (minBandLevel + progress));
   				bandBar2.setProgress(progress);
   			}
   		};
   		baseBar2.setOnSeekBarChangeListener(bandListener2);
   		bandListener3 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar3.setProgress(progress);
   				AppState.bandLevels[2] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[2]), (short) (minBandLevel + progress));
   				bandBar3.setProgress(progress);
   			}
   		};
   		baseBar3.setOnSeekBarChangeListener(bandListener3);
   		bandListener4 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar4.setProgress(progress);
   				AppState.bandLevels[3] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[3]), (short) (minBandLevel + progress));
   				bandBar4.setProgress(progress);
   			}
   		};
   		baseBar4.setOnSeekBarChangeListener(bandListener4);
   		bandListener5 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar5.setProgress(progress);
   				AppState.bandLevels[4] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[4]), (short) (minBandLevel + progress));
   				bandBar5.setProgress(progress);
   			}
   		};
   		baseBar5.setOnSeekBarChangeListener(bandListener5);
   		bandListener6 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar6.setProgress(progress);
   				AppState.bandLevels[5] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[5]), (short) (minBandLevel + progress));
   				bandBar6.setProgress(progress);
   			}
   		};
   		baseBar6.setOnSeekBarChangeListener(bandListener6);
   		bandListener7 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar7.setProgress(progress);
   				AppState.bandLevels[6] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[6]), (short) (minBandLevel + progress));
   				bandBar7.setProgress(progress);
   			}
   		};
   		baseBar7.setOnSeekBarChangeListener(bandListener7);
   		bandListener8 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar8.setProgress(progress);
   				AppState.bandLevels[7] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[7]), (short) (minBandLevel + progress));
   				bandBar8.setProgress(progress);
   			}
   		};
   		baseBar8.setOnSeekBarChangeListener(bandListener8);
   		bandListener9 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar9.setProgress(progress);
   				AppState.bandLevels[8] = minBandLevel + progress; 
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[8]), (short) (minBandLevel + progress));
   				bandBar9.setProgress(progress);
   			}
   		};
   		baseBar9.setOnSeekBarChangeListener(bandListener9);
   		bandListener10 =  new SeekBar.OnSeekBarChangeListener()
   		{
   			public void onStopTrackingTouch(SeekBar seekBar) { }
   			public void onStartTrackingTouch(SeekBar seekBar) { }
   			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
   			{
   				baseBar10.setProgress(progress);
   				AppState.bandLevels[9] = minBandLevel + progress; 
   				// Only the tenth band also records its raw progress in AppState.lastBandProgress.
   				AppState.lastBandProgress = progress;
   				MusicService.equalizer.setBandLevel(MusicService.equalizer.getBand(AppState.bandFrequencies[9]), (short) (minBandLevel + progress));
   				bandBar10.setProgress(progress);
   			}
   		};
   		baseBar10.setOnSeekBarChangeListener(bandListener10);
   		
   		// requestDisallowInterceptTouchEvent(true) keeps the parents from taking over the drag, so
   		// vertical moves reach the bar. Returning false lets the bar still handle the event
   		// itself. Every touch, including a plain tap, sets AppState.touchState to 1.
   		baseBar1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar1,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar2,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar3,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar4,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar5,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar6,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar7.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar7,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar8,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar9,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		baseBar10.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				updateThumb(baseBar10,event);
				AppState.touchState = 1;
				return false;
			}
		});
   		
    }
    
    /**
     * When the tab becomes visible, sets MusicService to the second theme, sets nextPlayMode to 1
     * and lights this tab's icon once a callback is attached. The bars are reloaded only when
     * AppState.activeButton is not -1 and activeTab is 2. Hiding the tab only calls the
     * superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) 
    {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) 
      {   
   	     MusicService.theme = MusicService.Theme.second; 
         if(MusicService.nextPlayMode != 1)
   	        MusicService.nextPlayMode = 1; 
         
       	 if(callback != null)
       	 {
       		 if(AppState.themeIndex == 0)
       			callback.setTabIcons(R.drawable.manualoff,R.drawable.equaon,R.drawable.presetsoff,R.drawable.favoff);
       	    else 	if(AppState.themeIndex == 1)
       	    	callback.setTabIcons(R.drawable.pink_manualoff,R.drawable.pink_equaon,R.drawable.pink_presetsoff,R.drawable.pink_favoff);
       	    else
       	    	callback.setTabIcons(R.drawable.white_manualoff,R.drawable.white_equaon,R.drawable.white_presetsoff,R.drawable.white_favoff);
       	 }
       	 if(AppState.activeButton != -1 && AppState.activeTab == 2)
       	 {
       		 // Loading Band Range
       		 loadBandRange();
       		 
       		 // The bars are null until onCreateView has run, so before then only the range is
       		 // refreshed. A full redraw happens in slider mode 1, when touchState is 5, or when
       		 // the bars' max differs from the range. Otherwise only progress is redrawn, and the
       		 // listeners stay attached.
       		 if(baseBar1 != null && bandBar1 != null)
	         {
	   			// Listeners are detached while the bars are updated from code. Otherwise each
	   			// onProgressChanged would write the value back into AppState and the equalizer.
	   			// The listeners from the last onResume are reattached afterwards. Bars made before
	   			// the equalizer existed have a max of 0 and take its range the same way.
	   			if(AppState.sliderMode == 1 || AppState.touchState == 5 || baseBar1.getMax() != AppState.bandRange)
	   			{
	   				baseBar1.setOnSeekBarChangeListener(null);     
	   		   		baseBar2.setOnSeekBarChangeListener(null);  
	   		   		baseBar3.setOnSeekBarChangeListener(null);
	   		   		baseBar4.setOnSeekBarChangeListener(null);
	   		   		baseBar5.setOnSeekBarChangeListener(null);
	   		   		baseBar6.setOnSeekBarChangeListener(null);
	   		   		baseBar7.setOnSeekBarChangeListener(null);
	   		   		baseBar8.setOnSeekBarChangeListener(null);
	   		   		baseBar9.setOnSeekBarChangeListener(null);
	   		   		baseBar10.setOnSeekBarChangeListener(null);
	   		   		// Max must be set before progress, because progress is clamped to the current
	   		   		// max. With an old max of 0, setting progress 1800 first would leave the bar
	   		   		// at 0.
	   		   		applyMaxValues();
	   		   		applyProgressValues();
	   		   		
	   		   		// If onResume has not run yet, these fields are still null, and the bars stay
	   		   		// without listeners until it runs.
	   		   		baseBar1.setOnSeekBarChangeListener(bandListener1);  
	   		        baseBar2.setOnSeekBarChangeListener(bandListener2);  
	   		        baseBar3.setOnSeekBarChangeListener(bandListener3);  
	   		        baseBar4.setOnSeekBarChangeListener(bandListener4);  
	   		        baseBar5.setOnSeekBarChangeListener(bandListener5);  
	   		        baseBar6.setOnSeekBarChangeListener(bandListener6);  
	   		        baseBar7.setOnSeekBarChangeListener(bandListener7);
	   		        baseBar8.setOnSeekBarChangeListener(bandListener8);  
	   		        baseBar9.setOnSeekBarChangeListener(bandListener9);  
	   		        baseBar10.setOnSeekBarChangeListener(bandListener10);  
	   			}
	   			else if(AppState.touchState != 5)
	   				applyProgressValues();
           	 }
         }
      }
    }
}
