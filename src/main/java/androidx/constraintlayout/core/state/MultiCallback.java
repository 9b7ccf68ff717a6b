/*
 * One class implements several unrelated callback interfaces, and its final mode field picks the
 * behaviour for the methods that switch on it: parse, fromBundle and accept. The other methods
 * (getInterpolation, then, extract and invoke) ignore mode and act the same for every instance.
 * The static constants are shared instances that each fix one mode. Other modes, such as 6, 7 and
 * 12, are reached only through the public constructor. A mode that no switch names falls to each
 * switch's default branch.
 */
package androidx.constraintlayout.core.state;

import ads.AdSchedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.Base64;
import android.util.JsonReader;

import collect.ArrayFixedList;
import collect.FixedCollection;
import collect.FixedList;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import drm.SessionEvents;

import java.io.IOException;
import java.util.ArrayList;

import platform.VersionComponent;

import player.BundleValue;
import player.MediaEntry;
import player.MediaFormat;
import player.PercentRating;
import player.Playback;
import player.ThumbsRating;
import player.TrackSet;

import reports.ReportFile;

import selection.SelectionParams;

import serialization.ReportJson;

import source.FormatGroup;

import text.Caption;

import util.BundleLists;
import util.Checks;
import util.ListenerGroup;
import util.Receiver;

import video.ColorSpec;

public final class MultiCallback implements Interpolator, ListenerGroup.Event, BundleValue.Creator, Receiver, VersionComponent.Extractor, ReportJson.ObjectParser, SuccessContinuation {
    /**
     * Each constant is built once when the class loads, and mode is final, so a constant's
     * behaviour never changes. In fromBundle, parse and accept, modes 0, 1, 13, 14, 16 and 17
     * match no case and take the default branches.
     */
    public static final MultiCallback MODE_0 = new MultiCallback(0);
    public static final MultiCallback MODE_1 = new MultiCallback(1);
    public static final MultiCallback REQUEST_INFO_CREATOR = new MultiCallback(2);
    public static final MultiCallback PERCENT_RATING_CREATOR = new MultiCallback(3);
    public static final MultiCallback POSITION_STATE_CREATOR = new MultiCallback(4);
    public static final MultiCallback THUMBS_RATING_CREATOR = new MultiCallback(5);
    public static final MultiCallback FORMAT_GROUP_CREATOR = new MultiCallback(9);
    public static final MultiCallback AD_BREAK_CREATOR = new MultiCallback(10);
    public static final MultiCallback CAPTION_CREATOR = new MultiCallback(11);
    public static final MultiCallback MODE_13 = new MultiCallback(13);
    public static final MultiCallback MODE_14 = new MultiCallback(14);
    public static final MultiCallback REPORT_FILE_PARSER = new MultiCallback(15);
    public static final MultiCallback MODE_16 = new MultiCallback(16);
    public static final MultiCallback MODE_17 = new MultiCallback(17);

    // Selects which behaviour of the implemented callbacks this instance provides.
    public final int mode;

    /**
     * Any int is accepted. Values that no case handles are not rejected, and later calls route
     * them to the default branches.
     */
    public MultiCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final float getInterpolation(float f) {
        // The curve is the same for every mode. Each call asks Transition for the ease-in-out
        // interpolator and evaluates it at f.
        return Transition.getInterpolator(Transition.EASE_IN_OUT, null).getInterpolation(f);
    }

    @Override
    public final Task then(Object value) {
        // Ignores both the incoming value and mode, and returns a task that has already completed
        // with a null result.
        return Tasks.forResult(null);
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        // Only mode 15 reads a report-file object. Every other mode hands the reader to the
        // generic ReportJson value parser.
        switch (this.mode) {
            case 15:
                ReportFile.Builder builder = new ReportFile.Builder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    // Keys may arrive in any order. Names other than contents and filename are
                    // skipped with skipValue, so unexpected fields do not stop the loop.
                    if (nextName.equals("contents")) {
                        // The encoded contents must not be split over lines.
                        builder.setContents(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP));
                    } else if (!nextName.equals("filename")) {
                        jsonReader.skipValue();
                    } else {
                        builder.setFilename(jsonReader.nextString());
                    }
                }
                // Closing the object leaves the reader positioned after it, which the caller needs
                // to keep reading the enclosing JSON.
                jsonReader.endObject();
                return builder.build();
            default:
                return ReportJson.parseValue(jsonReader);
        }
    }

    @Override
    public final BundleValue fromBundle(Bundle bundle) {
        // Each case rebuilds one value type from keyed bundle entries and supplies a default for
        // each key it reads that may be absent. Any mode without a case builds a ColorSpec.
        switch (this.mode) {
            case 2: {
                MediaEntry.RequestInfo.Builder requestBuilder = new MediaEntry.RequestInfo.Builder();
                // The fieldKey indices here must match the ones used when the bundle was written,
                // or fields come back as null or default.
                requestBuilder.uri = bundle.getParcelable(MediaEntry.RequestInfo.fieldKey(0));
                requestBuilder.query = bundle.getString(MediaEntry.RequestInfo.fieldKey(1));
                // The extras bundle is read but not kept.
                bundle.getBundle(MediaEntry.RequestInfo.fieldKey(2));
                return new MediaEntry.RequestInfo(requestBuilder);
            }
            case 3: {
                // Integer.toString(0, 36) is "0" and Integer.toString(1, 36) is "1". The stored
                // type tag must be 1, or checkArgument fails. A percent of -1.0 is the absent
                // marker, so a stored -1.0 also yields an unset rating.
                Checks.checkArgument(bundle.getInt(Integer.toString(0, 36), -1) == 1);
                float percent = bundle.getFloat(Integer.toString(1, 36), -1.0f);
                return percent == -1.0f ? new PercentRating() : new PercentRating(percent);
            }
            case 4: {
                // Missing int fields default to -1, and missing positions default to
                // -9223372036854775807L. The media entry stays null when its sub-bundle is absent.
                // The constructor's two object slots are always passed null here.
                int windowIndex = bundle.getInt(Playback.PositionState.fieldKey(0), -1);
                Bundle mediaEntryBundle = bundle.getBundle(Playback.PositionState.fieldKey(1));
                MediaEntry mediaEntry = mediaEntryBundle != null ? (MediaEntry) MediaEntry.CREATOR.fromBundle(mediaEntryBundle) : null;
                int periodIndex = bundle.getInt(Playback.PositionState.fieldKey(2), -1);
                long positionMs = bundle.getLong(Playback.PositionState.fieldKey(3), -9223372036854775807L);
                long contentPositionMs = bundle.getLong(Playback.PositionState.fieldKey(4), -9223372036854775807L);
                int adGroupIndex = bundle.getInt(Playback.PositionState.fieldKey(5), -1);
                int adIndexInGroup = bundle.getInt(Playback.PositionState.fieldKey(6), -1);
                return new Playback.PositionState(null, windowIndex, mediaEntry, null, periodIndex, positionMs, contentPositionMs, adGroupIndex, adIndexInGroup);
            }
            case 5:
                // The type tag must be 3. Key 1 says whether a rating exists. Only then is key 2
                // read as the thumbs value; otherwise an unrated instance is returned.
                Checks.checkArgument(bundle.getInt(ThumbsRating.fieldKey(0), -1) == 3);
                return bundle.getBoolean(ThumbsRating.fieldKey(1), false) ? new ThumbsRating(bundle.getBoolean(ThumbsRating.fieldKey(2), false)) : new ThumbsRating();
            case 6: {
                // A missing list under key "0" gives an empty track set instead of null.
                ArrayList<Bundle> groupBundles = bundle.getParcelableArrayList(Integer.toString(0, 36));
                FixedList groups;
                if (groupBundles == null) {
                    groups = ArrayFixedList.EMPTY;
                } else {
                    groups = BundleLists.fromBundleList(TrackSet.Group.CREATOR, groupBundles);
                }
                return new TrackSet(groups);
            }
            case 9: {
                // If the format list is missing, the group has no formats. If the label is
                // missing, it becomes the empty string.
                ArrayList<Bundle> formatBundles = bundle.getParcelableArrayList(Integer.toString(0, 36));
                FixedCollection formats;
                if (formatBundles == null) {
                    formats = ArrayFixedList.EMPTY;
                } else {
                    formats = BundleLists.fromBundleList(MediaFormat.CREATOR, formatBundles);
                }
                String label = bundle.getString(Integer.toString(1, 36), "");
                // Passing a zero-length array makes toArray allocate a new array of exactly the
                // right size and type.
                return new FormatGroup(label, (MediaFormat[]) formats.toArray(new MediaFormat[0]));
            }
            case 10: {
                // Bundle.getLong and getBoolean without defaults return 0 and false, so a missing
                // time, resume offset or server-side flag reads as 0 or false. The count defaults
                // to -1.
                long timeUs = bundle.getLong(AdSchedule.AdBreak.fieldKey(0));
                int count = bundle.getInt(AdSchedule.AdBreak.fieldKey(1), -1);
                ArrayList uriList = bundle.getParcelableArrayList(AdSchedule.AdBreak.fieldKey(2));
                int[] intArray = bundle.getIntArray(AdSchedule.AdBreak.fieldKey(3));
                long[] longArray = bundle.getLongArray(AdSchedule.AdBreak.fieldKey(4));
                long contentResumeOffsetUs = bundle.getLong(AdSchedule.AdBreak.fieldKey(5));
                boolean serverSideInserted = bundle.getBoolean(AdSchedule.AdBreak.fieldKey(6));
                // Each missing array is replaced by an empty one, so the constructor never
                // receives null for states, URIs or durations.
                int[] states = intArray == null ? new int[0] : intArray;
                Uri[] uris = uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]);
                long[] durationsUs = longArray == null ? new long[0] : longArray;
                return new AdSchedule.AdBreak(timeUs, count, states, uris, durationsUs, contentResumeOffsetUs, serverSideInserted);
            }
            case 11: {
                CharSequence text = bundle.getCharSequence(Caption.fieldKey(0));
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Caption.fieldKey(1));
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.fieldKey(2));
                Bitmap bitmap = bundle.getParcelable(Caption.fieldKey(3));
                float line;
                int lineType;
                // Line and line type are kept only as a pair. If either key is missing, both take
                // the defaults -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(Caption.fieldKey(4)) && bundle.containsKey(Caption.fieldKey(5))) {
                    line = bundle.getFloat(Caption.fieldKey(4));
                    lineType = bundle.getInt(Caption.fieldKey(5));
                } else {
                    line = -Float.MAX_VALUE;
                    lineType = Integer.MIN_VALUE;
                }
                // Unset values use fixed sentinels: Integer.MIN_VALUE for ints and
                // -Float.MAX_VALUE for floats. Shear is the exception and defaults to 0.
                int lineAnchor = bundle.containsKey(Caption.fieldKey(6)) ? bundle.getInt(Caption.fieldKey(6)) : Integer.MIN_VALUE;
                float position = bundle.containsKey(Caption.fieldKey(7)) ? bundle.getFloat(Caption.fieldKey(7)) : -Float.MAX_VALUE;
                int positionAnchor = bundle.containsKey(Caption.fieldKey(8)) ? bundle.getInt(Caption.fieldKey(8)) : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // This pair stores the size under key 10 and its type under key 9, the reverse of
                // the line pair's ordering. As with line, both must be present to be used.
                if (bundle.containsKey(Caption.fieldKey(10)) && bundle.containsKey(Caption.fieldKey(9))) {
                    textSize = bundle.getFloat(Caption.fieldKey(10));
                    textSizeType = bundle.getInt(Caption.fieldKey(9));
                } else {
                    textSize = -Float.MAX_VALUE;
                    textSizeType = Integer.MIN_VALUE;
                }
                float size = bundle.containsKey(Caption.fieldKey(11)) ? bundle.getFloat(Caption.fieldKey(11)) : -Float.MAX_VALUE;
                float bitmapHeight = bundle.containsKey(Caption.fieldKey(12)) ? bundle.getFloat(Caption.fieldKey(12)) : -Float.MAX_VALUE;
                // hasWindowColor records whether key 13 was present. For example, if key 13 is
                // absent and key 14 is true, the colour is black and windowColorSet comes out
                // false.
                boolean hasWindowColor = true;
                int windowColor;
                if (bundle.containsKey(Caption.fieldKey(13))) {
                    windowColor = bundle.getInt(Caption.fieldKey(13));
                } else {
                    windowColor = Color.BLACK;
                    hasWindowColor = false;
                }
                // The window colour only counts as set when the flag is present as well.
                boolean windowColorSet = bundle.getBoolean(Caption.fieldKey(14), false) && hasWindowColor;
                int verticalType = bundle.containsKey(Caption.fieldKey(15)) ? bundle.getInt(Caption.fieldKey(15)) : Integer.MIN_VALUE;
                float shearDegrees = bundle.containsKey(Caption.fieldKey(16)) ? bundle.getFloat(Caption.fieldKey(16)) : 0.0f;
                return new Caption(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
                        positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
            }
            case 12:
                // For mode 12, the builder reads its own fields directly from the bundle.
                return new SelectionParams(new SelectionParams.Builder(bundle));
            default:
                // Missing ints default to -1. The byte array is null when its key is absent.
                return new ColorSpec(bundle.getInt(ColorSpec.fieldKey(0), -1), bundle.getInt(ColorSpec.fieldKey(1), -1),
                        bundle.getInt(ColorSpec.fieldKey(2), -1), bundle.getByteArray(ColorSpec.fieldKey(3)));
        }
    }

    @Override
    public final void accept(Object listener) {
        // Mode 7 sends the alternate event. Every other mode sends onEvent. A listener that is not
        // a SessionEvents.Listener fails the cast with ClassCastException.
        switch (this.mode) {
            case 7:
                ((SessionEvents.Listener) listener).onAlternateEvent();
                return;
            default:
                ((SessionEvents.Listener) listener).onEvent();
                return;
        }
    }

    @Override
    public final String extract(Object obj) {
        // The result is the installer package name of the calling app, with spaces and slashes
        // replaced by underscores, so "a b/c" becomes "a_b_c". When no installer is recorded, the
        // result is the empty string.
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
    }

    /**
     * Every mode does the same thing here: it tells the playback listener that a seek has been
     * processed.
     */
    @Override
    public final void invoke(Object listener) {
        ((Playback.Listener) listener).onSeekProcessed();
    }
}
