/*
 * Keeps one MsgDatModel for whichever owner requests this ViewModel.
 */
package lg.cam.liaowang;

import androidx.lifecycle.ViewModel;

public class MsgViewModel extends ViewModel {
    private MsgDatModel mMsgDatModel = new MsgDatModel();

    public MsgDatModel getMsgDatModel() {
        return mMsgDatModel;
    }
}
