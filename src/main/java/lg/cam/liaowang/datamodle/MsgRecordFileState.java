/*
 * Holds a 204-byte record: a 4-byte state followed by a 200-byte file name. One static method
 * reads it from a buffer and one writes it, and each returns the offset just past the record.
 */
package lg.cam.liaowang.datamodle;

import lg.cam.liaowang.JniComunicationThread;

public class MsgRecordFileState {
    public int state;
    public byte[] fileName;
    public static final short MsgRecordFileState_Len = 204;

    /**
     * Reads one record from _pos and returns _pos + 204, which equals MsgRecordFileState_Len.
     */
    public static int MsgRecordFileStateToHost(MsgRecordFileState _MsgRecordFileState, byte[] _data, int _pos)
    {
        int pos = _pos;
        _MsgRecordFileState.state = JniComunicationThread.NetToUint32(_data, pos);
        pos = pos +4;
        // A new 200-byte array is allocated on every read, so an earlier fileName array held by a
        // caller is never overwritten.
        _MsgRecordFileState.fileName = new byte[200];
        System.arraycopy(_data, pos, _MsgRecordFileState.fileName, 0, 200);
        pos = pos + 200;

        return pos;
    }

    /**
     * Names longer than 200 bytes are cut. A shorter or null name leaves the rest of the slot as
     * _data already held, so zero padding depends on the buffer being cleared first.
     */
    public static int FillMsgRecordFileState(int _state, byte[] _fileName, byte[] _data, int _pos)
    {
        int pos = _pos;
        JniComunicationThread.Uint32ToNet(_data, pos, _state);
        pos = pos + 4;
        if (_fileName != null) {
            if (_fileName.length >= 200) {
                System.arraycopy(_fileName, 0, _data, pos, 200);
            } else {
                System.arraycopy(_fileName, 0, _data, pos, _fileName.length);
            }
        }
        pos = pos + 200;
        return pos;
    }
}
