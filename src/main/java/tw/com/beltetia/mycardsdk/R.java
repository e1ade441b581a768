package tw.com.beltetia.mycardsdk;

public final class R {
}
