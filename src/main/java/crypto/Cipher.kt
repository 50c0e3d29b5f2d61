package crypto

// The app's names for its AES decrypter.
typealias CipherUtils = app.crypto.AesDecrypter
typealias CryptoUtils = app.crypto.AesDecrypter
