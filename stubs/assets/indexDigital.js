/*
 * Stand-in for the script of the bank's encryption page (not the bank's code), in plain JavaScript.
 * Each value is encrypted with RSA/ECB/PKCS1Padding (v1.5) under the public key the server issued
 * (base64 X.509 in, base64 out), block by block when it is longer than one block, as the bank
 * server stand-in (stubs/server, BankServer.password) undoes it.
 */
var BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

var amdp = {
    /*
     * WebViewCrypto passes the session data (password, encrypted password, request header) as
     * (algorithm, salt, data, publicKey), and the remembered-device PIN and the timestamp, whose
     * algorithm is symmetric, as (algorithm, publicKey, salt, data). The algorithm's symmetric
     * layer and hash are the bank's: the server stand-in checks the RSA layer alone.
     */
    encrypt: function (algorithm, first, second, third) {
        return JSON.parse(algorithm).symmetric ? rsaEncrypt(first, third) : rsaEncrypt(third, second);
    }
};

/* The one-time PIN: (pin, clientSeed = publicComponent, publicKey, salt). */
function encryptLoginPin(pin, clientSeed, publicKey, salt) {
    return rsaEncrypt(publicKey, pin);
}

/* An encrypted value and the key that decrypts it as one text. */
function formatEncryptionResult(encryptedData, encryptedKey, iv) {
    return JSON.stringify({ encryptedKey: encryptedKey, encryptedData: encryptedData, iv: iv });
}

function rsaEncrypt(publicKey, text) {
    var key = rsaKey(fromBase64(publicKey));
    var data = utf8(text), room = key.size - 11, out = [];
    for (var at = 0; at == 0 || at < data.length; at += room) {
        out = out.concat(rsaBlock(key, data.slice(at, at + room)));
    }
    return toBase64(out);
}

/* PKCS#1 v1.5 type 2: 00 02, non-zero random padding, 00, the message; then c = m^e mod n. */
function rsaBlock(key, message) {
    var block = [0, 2];
    while (block.length < key.size - message.length - 1) block.push(1 + Math.floor(Math.random() * 255));
    block = block.concat([0], message);
    var c = modPow(toBigInt(block, 0, block.length), key.e, key.n), out = [];
    for (var i = key.size - 1; i >= 0; i--) {
        out[i] = Number(c % 256n);
        c = c / 256n;
    }
    return out;
}

function modPow(base, exponent, modulus) {
    var result = 1n;
    base = base % modulus;
    while (exponent > 0n) {
        if (exponent % 2n == 1n) result = result * base % modulus;
        base = base * base % modulus;
        exponent = exponent / 2n;
    }
    return result;
}

/* SubjectPublicKeyInfo: SEQUENCE { SEQUENCE { rsaEncryption, NULL }, BIT STRING { SEQUENCE { n, e } } }. */
function rsaKey(der) {
    var info = derItem(der, 0), algorithm = derItem(der, info.start), bits = derItem(der, algorithm.end);
    var rsa = derItem(der, bits.start + 1), n = derItem(der, rsa.start), e = derItem(der, n.end);
    var modulus = toBigInt(der, n.start, n.end);
    return { n: modulus, e: toBigInt(der, e.start, e.end), size: (modulus.toString(16).length + 1) >> 1 };
}

function derItem(der, at) {
    var length = der[at + 1], start = at + 2;
    if (length & 0x80) {
        var count = length & 0x7f;
        for (length = 0; count > 0; count--) length = length * 256 + der[start++];
    }
    return { start: start, end: start + length };
}

function toBigInt(bytes, start, end) {
    var value = 0n;
    for (var i = start; i < end; i++) value = value * 256n + BigInt(bytes[i]);
    return value;
}

function utf8(text) {
    var chars = unescape(encodeURIComponent(text)), bytes = [];
    for (var i = 0; i < chars.length; i++) bytes.push(chars.charCodeAt(i));
    return bytes;
}

function fromBase64(text) {
    var bytes = [], bits = 0, value = 0;
    for (var i = 0; i < text.length; i++) {
        var digit = BASE64.indexOf(text.charAt(i));
        if (digit < 0) continue;
        value = (value << 6) | digit;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            bytes.push((value >> bits) & 255);
            value &= (1 << bits) - 1;
        }
    }
    return bytes;
}

function toBase64(bytes) {
    var text = "";
    for (var i = 0; i < bytes.length; i += 3) {
        var group = (bytes[i] << 16) | ((bytes[i + 1] || 0) << 8) | (bytes[i + 2] || 0);
        for (var j = 0; j < 4; j++) {
            text += i + j - 1 < bytes.length ? BASE64.charAt((group >> (18 - 6 * j)) & 63) : "=";
        }
    }
    return text;
}
