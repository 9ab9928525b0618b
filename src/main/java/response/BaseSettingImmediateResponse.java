package response;

public class BaseSettingImmediateResponse {
}
