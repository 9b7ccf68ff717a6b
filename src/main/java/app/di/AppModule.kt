package app.di

import ai.zalo.kiki.core.app.authen.AuthenticateContract
import ai.zalo.kiki.core.app.authen.AuthenticatePresenter
import ai.zalo.kiki.core.app.authen.service.IDProviderService
import ai.zalo.kiki.core.app.authen.service.IDProviderServiceImpl
import ai.zalo.kiki.core.app.directive_handler.contract.execute_services.PlayerService
import ai.zalo.kiki.core.app.directive_handler.execute_services.AudioTrackPlayerService
import ai.zalo.kiki.core.app.logging.LogUseCase
import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import ai.zalo.kiki.core.app.voice_tts.BackendTTSUseCase
import ai.zalo.kiki.core.app.voice_tts.contract.TTSUseCase
import ai.zalo.kiki.core.data.audio_focus.AudioManagerFocusController
import ai.zalo.kiki.core.data.audio_focus.contract.AudioFocusController
import ai.zalo.kiki.core.data.media.MusicUpdateService
import ai.zalo.kiki.core.data.network.factory.ServiceFactory
import ai.zalo.kiki.core.data.youtube.IYoutubeParserRepository
import ai.zalo.kiki.core.data.youtube.YoutubeParserRepository
import ai.zalo.kiki.tv.R
import android.content.Context
import android.media.AudioManager
import app.onboarding.OnboardingFinalFragment
import app.service.ApiProvider
import app.service.MusicController
import app.service.UserHistoryApiProvider
import org.koin.dsl.module
import prefs.AppPrefs
import tts.AppVoiceTTSHandler
import update.UpdateViewModel

/** The app's own classes; the context comes from AppContextModule. */
val appModule = module {
    single { ServiceFactory() }
    single<ApiProvider> { UserHistoryApiProvider(get()) }
    single<IDProviderService> { IDProviderServiceImpl(get()) }
    single<AuthenticateContract.Presenter> { AuthenticatePresenter(get(), get()) }
    single { UpdateViewModel(get()) }
    scope<OnboardingFinalFragment> { }
    single { get<Context>().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    single<MusicUpdateService> { MusicController(get()) }
    single { SessionLogger() }
    single { LogUseCase(get()) }
    single<TTSUseCase> { BackendTTSUseCase(get()) }
    single<PlayerService> { AudioTrackPlayerService() }
    single<AudioFocusController> { AudioManagerFocusController(get()) }
    single {
        AppVoiceTTSHandler(
            get(), get(), get(), get(),
            mapOf(
                R.raw.offline_onboarding_1 to "offline_onboarding_1",
                R.raw.offline_onboarding_5 to "offline_onboarding_5",
                R.raw.offline_duplicate_login to "offline_duplicate_login"
            ),
            get()
        )
    }
    factory<IYoutubeParserRepository> {
        YoutubeParserRepository(AppPrefs.get().getString("kiki_app_url", "") + "youtube/results?search_query=")
    }
}
