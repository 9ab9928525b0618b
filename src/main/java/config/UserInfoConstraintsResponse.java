package config;

public class UserInfoConstraintsResponse {
}
