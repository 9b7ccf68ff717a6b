package androidx.constraintlayout.core.state;

import ads.AdSchedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.Base64;
import android.util.JsonReader;

import collect.ArrayFixedList;
import collect.FixedCollection;
import collect.FixedList;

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

import tasks.Outcome;
import tasks.Outcomes;
import tasks.SuccessStep;

import text.Caption;

import util.BundleLists;
import util.Checks;
import util.ListenerGroup;
import util.Receiver;

import video.ColorSpec;

/**
 * One class serves many callback interfaces; the int passed to the constructor picks which branch
 * each callback takes, and most methods ignore it.
 */
public final class a implements Interpolator, ListenerGroup.Event, BundleValue.Creator, Receiver, VersionComponent.Extractor, ReportJson.ObjectParser, SuccessStep {
    public static final a e = new a(0);
    public static final a p = new a(1);
    public static final a q = new a(2);
    public static final a r = new a(3);
    public static final a s = new a(4);
    public static final a t = new a(5);
    public static final a u = new a(9);
    public static final a v = new a(10);
    public static final a w = new a(11);
    public static final a x = new a(13);
    public static final a y = new a(14);
    public static final a z = new a(15);
    public static final a A = new a(16);
    public static final a B = new a(17);

    // Selects which behaviour of the implemented callbacks this instance provides.
    public final int c;

    /**
     * Any int is accepted; values that match no case fall through to each switch's default branch.
     */
    public a(int i6) {
        this.c = i6;
    }

    /**
     * Does not depend on c; every instance interpolates the same way.
     */
    @Override
    public final float getInterpolation(float f) {
        return Transition.getInterpolator(Transition.EASE_IN_OUT, null).getInterpolation(f);
    }

    /**
     * The incoming value is ignored and the step always finishes successfully with a null result.
     */
    @Override
    public final Outcome then(Object obj) {
        return Outcomes.completed(null);
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        switch (this.c) {
            case 15:
                // Reads one JSON object. Unknown keys are skipped, so extra fields do not break
                // parsing, and keys may come in any order.
                ReportFile.Builder builder = new ReportFile.Builder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    if (nextName.equals("contents")) {
                        // Flag 2 is Base64.NO_WRAP, so the encoded contents must not be split over
                        // lines.
                        builder.setContents(Base64.decode(jsonReader.nextString(), 2));
                    } else if (!nextName.equals("filename")) {
                        jsonReader.skipValue();
                    } else {
                        builder.setFilename(jsonReader.nextString());
                    }
                }
                jsonReader.endObject();
                return builder.build();
            default:
                return ReportJson.parseValue(jsonReader);
        }
    }

    @Override
    public final BundleValue fromBundle(Bundle bundle) {
        switch (this.c) {
            case 2: {
                MediaEntry.RequestInfo.Builder requestBuilder = new MediaEntry.RequestInfo.Builder();
                requestBuilder.uri = (Uri) bundle.getParcelable(MediaEntry.RequestInfo.fieldKey(0));
                requestBuilder.query = bundle.getString(MediaEntry.RequestInfo.fieldKey(1));
                // The extras bundle is read but not kept.
                bundle.getBundle(MediaEntry.RequestInfo.fieldKey(2));
                return new MediaEntry.RequestInfo(requestBuilder);
            }
            case 3: {
                // Integer.toString(0, 36) is "0". The type code stored there must be 1, otherwise
                // checkArgument throws.
                Checks.checkArgument(bundle.getInt(Integer.toString(0, 36), -1) == 1);
                float f = bundle.getFloat(Integer.toString(1, 36), -1.0f);
                // A stored -1, or a missing value, yields the no-argument rating instead of a
                // percentage of -1.
                return f == -1.0f ? new PercentRating() : new PercentRating(f);
            }
            case 4: {
                int i11 = bundle.getInt(Playback.PositionState.fieldKey(0), -1);
                Bundle bundle5 = bundle.getBundle(Playback.PositionState.fieldKey(1));
                MediaEntry mediaEntry = bundle5 != null ? (MediaEntry) MediaEntry.CREATOR.fromBundle(bundle5) : null;
                int i12 = bundle.getInt(Playback.PositionState.fieldKey(2), -1);
                // Both positions default to -9223372036854775807 (Long.MIN_VALUE + 1) when their
                // keys are absent.
                long positionMs = bundle.getLong(Playback.PositionState.fieldKey(3), -9223372036854775807L);
                long contentPositionMs = bundle.getLong(Playback.PositionState.fieldKey(4), -9223372036854775807L);
                int i13 = bundle.getInt(Playback.PositionState.fieldKey(5), -1);
                int i14 = bundle.getInt(Playback.PositionState.fieldKey(6), -1);
                return new Playback.PositionState(null, i11, mediaEntry, null, i12, positionMs, contentPositionMs, i13, i14);
            }
            case 5:
                // The type code here must be 3. Field 1 says whether a rating exists; field 2 is
                // only read when it does.
                Checks.checkArgument(bundle.getInt(ThumbsRating.fieldKey(0), -1) == 3);
                return bundle.getBoolean(ThumbsRating.fieldKey(1), false) ? new ThumbsRating(bundle.getBoolean(ThumbsRating.fieldKey(2), false)) : new ThumbsRating();
            case 6: {
                ArrayList<Bundle> parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                FixedList groups;
                // A missing list gives an empty group list rather than null.
                if (parcelableArrayList == null) {
                    groups = ArrayFixedList.EMPTY;
                } else {
                    groups = BundleLists.fromBundleList(TrackSet.Group.CREATOR, parcelableArrayList);
                }
                return new TrackSet(groups);
            }
            case 9: {
                ArrayList<Bundle> parcelableArrayList2 = bundle.getParcelableArrayList(Integer.toString(0, 36));
                FixedCollection formats;
                if (parcelableArrayList2 == null) {
                    formats = ArrayFixedList.EMPTY;
                } else {
                    formats = BundleLists.fromBundleList(MediaFormat.CREATOR, parcelableArrayList2);
                }
                // A missing label becomes the empty string.
                String string = bundle.getString(Integer.toString(1, 36), "");
                return new FormatGroup(string, (MediaFormat[]) formats.toArray(new MediaFormat[0]));
            }
            case 10: {
                // getLong without a default returns 0 for a missing key, as the read at key 5
                // does.
                long j = bundle.getLong(AdSchedule.AdBreak.fieldKey(0));
                int i12 = bundle.getInt(AdSchedule.AdBreak.fieldKey(1), -1);
                ArrayList parcelableArrayList3 = bundle.getParcelableArrayList(AdSchedule.AdBreak.fieldKey(2));
                int[] intArray = bundle.getIntArray(AdSchedule.AdBreak.fieldKey(3));
                long[] longArray = bundle.getLongArray(AdSchedule.AdBreak.fieldKey(4));
                long j6 = bundle.getLong(AdSchedule.AdBreak.fieldKey(5));
                boolean z5 = bundle.getBoolean(AdSchedule.AdBreak.fieldKey(6));
                // Null arrays become empty arrays, so the constructor never receives null. The int
                // array at key 3 is passed before the Uri list at key 2.
                int[] iArr = intArray == null ? new int[0] : intArray;
                Uri[] uriArr = parcelableArrayList3 == null ? new Uri[0] : (Uri[]) parcelableArrayList3.toArray(new Uri[0]);
                long[] jArr = longArray == null ? new long[0] : longArray;
                return new AdSchedule.AdBreak(j, i12, iArr, uriArr, jArr, j6, z5);
            }
            case 11: {
                CharSequence charSequence = bundle.getCharSequence(Caption.fieldKey(0));
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Caption.fieldKey(1));
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.fieldKey(2));
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.fieldKey(3));
                float line;
                int lineType;
                // Line and line type are kept only as a pair. If either key is missing, both take
                // the defaults -3.4028235E38f (-Float.MAX_VALUE) and Integer.MIN_VALUE.
                if (bundle.containsKey(Caption.fieldKey(4)) && bundle.containsKey(Caption.fieldKey(5))) {
                    line = bundle.getFloat(Caption.fieldKey(4));
                    lineType = bundle.getInt(Caption.fieldKey(5));
                } else {
                    line = -3.4028235E38f;
                    lineType = Integer.MIN_VALUE;
                }
                int lineAnchor = bundle.containsKey(Caption.fieldKey(6)) ? bundle.getInt(Caption.fieldKey(6)) : Integer.MIN_VALUE;
                float position = bundle.containsKey(Caption.fieldKey(7)) ? bundle.getFloat(Caption.fieldKey(7)) : -3.4028235E38f;
                int positionAnchor = bundle.containsKey(Caption.fieldKey(8)) ? bundle.getInt(Caption.fieldKey(8)) : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // Text size (key 10) and its type (key 9) are also paired, and the constructor
                // takes the type first.
                if (bundle.containsKey(Caption.fieldKey(10)) && bundle.containsKey(Caption.fieldKey(9))) {
                    textSize = bundle.getFloat(Caption.fieldKey(10));
                    textSizeType = bundle.getInt(Caption.fieldKey(9));
                } else {
                    textSize = -3.4028235E38f;
                    textSizeType = Integer.MIN_VALUE;
                }
                float size = bundle.containsKey(Caption.fieldKey(11)) ? bundle.getFloat(Caption.fieldKey(11)) : -3.4028235E38f;
                float bitmapHeight = bundle.containsKey(Caption.fieldKey(12)) ? bundle.getFloat(Caption.fieldKey(12)) : -3.4028235E38f;
                boolean hasWindowColor = true;
                int windowColor;
                if (bundle.containsKey(Caption.fieldKey(13))) {
                    windowColor = bundle.getInt(Caption.fieldKey(13));
                } else {
                    // -16777216 is 0xFF000000.
                    windowColor = -16777216;
                    hasWindowColor = false;
                }
                // The window colour only counts as set when the flag is present as well.
                boolean windowColorSet = bundle.getBoolean(Caption.fieldKey(14), false) && hasWindowColor;
                int verticalType = bundle.containsKey(Caption.fieldKey(15)) ? bundle.getInt(Caption.fieldKey(15)) : Integer.MIN_VALUE;
                // Shear defaults to 0 rather than a sentinel, unlike the other optional values.
                float shearDegrees = bundle.containsKey(Caption.fieldKey(16)) ? bundle.getFloat(Caption.fieldKey(16)) : 0.0f;
                return new Caption(charSequence, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
                        positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
            }
            case 12:
                return new SelectionParams(new SelectionParams.Builder(bundle));
            default:
                // Missing ints default to -1. The byte array is null when its key is absent.
                return new ColorSpec(bundle.getInt(ColorSpec.fieldKey(0), -1), bundle.getInt(ColorSpec.fieldKey(1), -1),
                        bundle.getInt(ColorSpec.fieldKey(2), -1), bundle.getByteArray(ColorSpec.fieldKey(3)));
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.c) {
            // Only code 7 sends the alternate event; every other code sends onEvent.
            case 7:
                ((SessionEvents.Listener) obj).onAlternateEvent();
                return;
            default:
                ((SessionEvents.Listener) obj).onEvent();
                return;
        }
    }

    @Override
    public final String extract(Object obj) {
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name gives an empty string, so this never returns null.
        return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
    }

    @Override
    public final void invoke(Object obj) {
        ((Playback.Listener) obj).onSeekProcessed();
    }
}
