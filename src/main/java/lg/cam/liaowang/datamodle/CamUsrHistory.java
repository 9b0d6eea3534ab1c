/*
 * Holds a fixed table of ten name and password slots of 32 and 16 bytes, and copies it to and from
 * a byte buffer, with each name followed by its password. Both static methods start at pos and
 * return pos plus 480.
 */
package lg.cam.liaowang.datamodle;

import java.util.ArrayList;
import java.util.List;

public class CamUsrHistory
{
    public static final short maxNum = 10;

    /**
     * 10 × (32 + 16) = 480 bytes.
     */
    public static final short CamUsrHistory_Len = maxNum * (32 + 16);
    /**
     * Neither conversion method reads or writes this field.
     */
    int num;
    public List<byte[]> name = null;
    public List<byte[]> pwd = null;
    public static int ByteToCamUsrHistory(CamUsrHistory camUsrHistoryHost, byte[] pBuf, int pos)
    {
        camUsrHistoryHost.name = new ArrayList<>();
        camUsrHistoryHost.pwd = new ArrayList<>();
        for (int i = 0;i < maxNum;i++)
        {
            byte[] temp = new byte[32];
            System.arraycopy(pBuf, pos, temp, 0, 32);
            pos += 32;
            camUsrHistoryHost.name.add(temp);

            temp = new byte[16];
            System.arraycopy(pBuf, pos, temp, 0, 16);
            pos += 16;
            camUsrHistoryHost.pwd.add(temp);
        }

        return pos;
    }

    /**
     * name and pwd must each hold at least maxNum entries. A null slot leaves its bytes in pBuf as
     * they were, but pos still advances, so the later slots keep their offsets.
     */
    public static int CamUsrHistoryToByte(CamUsrHistory camUsrHistoryHost, byte[] pBuf, int pos)
    {
        for (int i = 0;i < maxNum;i++)
        {
            byte[] temp = camUsrHistoryHost.name.get(i);
            if (temp != null)
            {
                System.arraycopy(temp, 0, pBuf, pos, 32);
            }
            pos += 32;

            temp = camUsrHistoryHost.pwd.get(i);
            if (temp != null)
            {
                System.arraycopy(temp, 0, pBuf, pos, 16);
            }
            pos += 16;
        }

        return pos;
    }
}
