package lg.cam.liaowang.datamodle;

/**
 * Four camera connection states: offline, or online locally, through an access point, or remotely.
 */
public enum CamStateType {
    Cam_Offline,
    Cam_OnlineLocal,
    Cam_OnLineAp,
    Cam_OnlineRemote
}
