package wallet;

public class PasscardProjectContent {
}
