/*
 * Turns local doodle input into serialized XYZWhiteBoardLine messages and parses incoming ones.
 * addPoint and appendPoint buffer points in points; drawPoint adds one more and sends a Draw line
 * carrying the whole buffer, and resetBoard sends a Clean line. sendLine pushes each message
 * through LiveRTSDriver and uploads it with LiveApi, then clears the buffer and advances
 * lineIndex, so each line carries only the points gathered since the previous send. sequence
 * identifies the current group, and only resetBoard increments it.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.live.liveroom.common.data.api.LiveApi;
import com.ixrovio.live.liveroom.gamecontainer.doodle.board.LiveRTSDriver;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.mercury.library.whiteboard.RTSConference;
import com.velvatra.mercury.library.whiteboard.RTSConferenceData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TransactionManager {

    /**
     * sequence is the outgoing group id, lineIndex counts messages within the group, and groupId
     * is the group id last seen on a received line.
     */
    public int sequence;
    public int lineIndex;
    public int groupId;

    public String conferenceId;
    public String liveRoomId;
    public String boardId;

    public TransactionManager(@NonNull String conferenceId, @NonNull String liveRoomId, @NonNull String boardId) {
        AppMethodBeat.i(18254);
        // This is only an initial capacity; the list grows past 1000 if more points are buffered.
        points = new ArrayList<>(1000);
        sequence = 0;
        lineIndex = 0;
        groupId = 0;

        this.conferenceId = conferenceId;
        this.liveRoomId = liveRoomId;
        this.boardId = boardId;
        AppMethodBeat.o(18254);
    }

    public List<DoodleData.XYZWhiteBoardPoint> points;

    /**
     * Callback given to each RTSConference; it discards any conference data and returns null.
     */
    public static Unit ignoreConferenceData(RTSConferenceData data) {
        return null;
    }

    public List<DoodleData.XYZWhiteBoardLine> filterLinesByConference(@NonNull String conferenceId, List<DoodleData.XYZWhiteBoardLine> lines) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{conferenceId, lines}, this, false, 3362, 6);
        if (result.isSupported) {
            return (List<DoodleData.XYZWhiteBoardLine>) result.result;
        }
        AppMethodBeat.i(18267);
        // conferenceId must be non-null; lines from any other conference are dropped by returning
        // null.
        if (conferenceId.equals(this.conferenceId)) {
            AppMethodBeat.o(18267);
            return lines;
        }
        AppMethodBeat.o(18267);
        return null;
    }

    public DoodleData.XYZWhiteBoardLine parseReceivedLine(@NonNull String conferenceId, byte[] data) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{conferenceId, data}, this, false, 3362, 5);
        if (result.isSupported) {
            return (DoodleData.XYZWhiteBoardLine) result.result;
        }
        AppMethodBeat.i(18265);
        try {
            DoodleData.XYZWhiteBoardLine line = DoodleData.XYZWhiteBoardLine.parseFrom(data);
            Log.i("TransactionManager", "RECEIVE DATA = " + line.getIndex() + ", BYTES = " + data.length + ", POINTS = " + line.getPointsCount());

            // Lines from another conference, like bytes that fail to parse, yield null; a matching
            // line also records its group id.
            if (conferenceId.equals(this.conferenceId)) {
                int groupId = line.getGroupId();

                if (groupId != this.groupId) {
                    this.groupId = groupId;
                }

                AppMethodBeat.o(18265);
                return line;
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.e("TransactionManager", "RECEIVE DATA ERROR");
        }

        AppMethodBeat.o(18265);
        return null;
    }

    public void resetBoard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3362, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(18262);
        // Example: with sequence 0, the Clean line goes out as group 1, index 0, and sendLine then
        // moves lineIndex to 1, so the next drawPoint sends group 1, index 1.
        lineIndex = 0;

        sendLine(DoodleData.XYZWhiteBoardLine.newBuilder()
            .setGroupId(++sequence)
            .setIndex(lineIndex)
            .setColor("")
            .setWidth(0)
            .setType(DoodleData.XYZWhiteBoardLine.Type.Clean)
            .build());
        AppMethodBeat.o(18262);
    }

    public void drawPoint(DoodleChannel channel, float positionX, float positionY) {
        if (PatchDispatcher.dispatch(new Object[]{channel, new Float(positionX), new Float(positionY)}, this, false, 3362, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(18260);
        DoodleData.XYZWhiteBoardPoint point = DoodleData.XYZWhiteBoardPoint.newBuilder()
            .setX(positionX)
            .setY(positionY)
            .setTimestamp(System.currentTimeMillis())
            .build();
        // The new point joins any points already buffered by addPoint or appendPoint, and the
        // whole buffer is sent as one Draw line in the current group using the channel's brush.
        points.add(point);

        sendLine(DoodleData.XYZWhiteBoardLine.newBuilder()
            .setGroupId(sequence)
            .setIndex(lineIndex)
            .setColor(channel.getColor())
            .setWidth(channel.getStrokeWidth())
            .setType(DoodleData.XYZWhiteBoardLine.Type.Draw)
            .addAllPoints(points)
            .build());
        AppMethodBeat.o(18260);
    }

    public void appendPoint(float positionX, float positionY) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(positionX), new Float(positionY)}, this, false, 3362, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(18258);
        // Buffers the point without sending it; it goes out with the next drawPoint or any other
        // sendLine call.
        DoodleData.XYZWhiteBoardPoint point = DoodleData.XYZWhiteBoardPoint.newBuilder()
            .setX(positionX)
            .setY(positionY)
            .setTimestamp(System.currentTimeMillis())
            .build();
        points.add(point);
        AppMethodBeat.o(18258);
    }

    public void addPoint(float positionX, float positionY) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(positionX), new Float(positionY)}, this, false, 3362, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(18256);
        // Buffers the point the same way as appendPoint; nothing is sent until sendLine runs.
        DoodleData.XYZWhiteBoardPoint point = DoodleData.XYZWhiteBoardPoint.newBuilder()
            .setX(positionX)
            .setY(positionY)
            .setTimestamp(System.currentTimeMillis())
            .build();
        points.add(point);
        AppMethodBeat.o(18256);
    }

    public void sendLine(DoodleData.XYZWhiteBoardLine line) {
        if (PatchDispatcher.dispatch(new Object[]{line}, this, false, 3362, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(18264);
        byte[] bytes = line.toByteArray();
        // A new RTSConference is built for each send, keyed by the current user's id and this
        // manager's conferenceId.
        RTSConference conference = new RTSConference(LiveUserManager.getInstance().getUid5(), conferenceId, "", data -> ignoreConferenceData(data), "");

        RTSConferenceData data = new RTSConferenceData(conference, bytes, LiveUserManager.getInstance().getUid5());

        LiveRTSDriver.Companion.getInstance().submitActiveData(data);
        Log.i("TransactionManager", "SEND DATA = " + lineIndex + ", BYTES = " + bytes.length + ", POINTS = " + points.size());
        LiveApi api = LiveApi.INSTANCE;
        // ISO-8859-1 maps every byte value to one char, so the protobuf bytes survive the
        // conversion to a string and can be recovered.
        api.uploadDoodleStream(boardId, liveRoomId, sequence, lineIndex, new String(bytes, StandardCharsets.ISO_8859_1)).subscribe();

        // A Clean line also calls cancelDraw for this board and room.
        if (line.getType() == DoodleData.XYZWhiteBoardLine.Type.Clean) {
            api.cancelDraw(boardId, liveRoomId).subscribe();
        }

        // Clearing after the send and the log keeps buffered points from being resent; lineIndex
        // then numbers the next message.
        points.clear();
        lineIndex++;
        AppMethodBeat.o(18264);
    }

}
