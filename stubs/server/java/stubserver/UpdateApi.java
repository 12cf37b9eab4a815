package stubserver;

/**
 * The soft update:
 * <ul>
 * <li>POST http://api-base.kidsvideo.example/Product/GetSoftUpdate, the update check that the update dialogs' softUpdate
 * and MandatoryUpdate buttons name as Arg1 (commonConfig's AlertConfig and GrayReleaseConfig) and SoftUpdateActivity
 * posts to: SoftUpdateBean {DownLoUrl, ChannelCode} from the catalogue section "softUpdate";</li>
 * <li>any host, *.apk: the APK file, {@link DownloadFilesApi#content} bytes made from its path.</li>
 * </ul>
 */
public final class UpdateApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api-base.kidsvideo.example", "/Product/GetSoftUpdate", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(catalogue.get("softUpdate"));
            }
        });
        routes.add("*", "*.apk", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.bytes("application/vnd.android.package-archive", DownloadFilesApi.content(request.path()));
            }
        });
    }
}
