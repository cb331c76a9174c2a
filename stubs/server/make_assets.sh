#!/usr/bin/env bash
# Remakes the app's two encrypted settings, which point it at a server:
#   src/main/assets/array_error.json  the API's URL, keyed with the package name
#   src/main/assets/banner.json       the base URL of the promotion logos, keyed with "YourSecKey"
# in the app's format: Base64 salt]Base64 IV]Base64 ciphertext, AES-256-CBC with PKCS#5 padding,
# the key made by PBKDF2 with HMAC-SHA1, 1000 iterations.
# Usage: stubs/server/make_assets.sh [API URL] [promotion base URL]   (from the project's root)
set -euo pipefail
api=${1:-http://127.0.0.1:8765/app/api.php}
promo=${2:-http://127.0.0.1:8765/promo/}
encrypt() { # $1 password, $2 text
  local salt iv key
  salt=$(openssl rand 8 | od -An -tx1 | tr -d ' \n')
  iv=$(openssl rand 16 | od -An -tx1 | tr -d ' \n')
  key=$(openssl kdf -keylen 32 -kdfopt digest:SHA1 -kdfopt "pass:$1" -kdfopt "hexsalt:$salt" \
        -kdfopt iter:1000 PBKDF2 | tr -d ':')
  printf '%s]%s]%s' "$(printf "$(echo "$salt" | sed 's/../\\x&/g')" | base64 -w0)" \
    "$(printf "$(echo "$iv" | sed 's/../\\x&/g')" | base64 -w0)" \
    "$(printf '%s' "$2" | openssl enc -aes-256-cbc -K "$key" -iv "$iv" | base64 -w0)"
}
encrypt com.pelnerex.dpandstatus "$api" > src/main/assets/array_error.json
encrypt YourSecKey "$promo" > src/main/assets/banner.json
