#!/bin/sh
# Makes the stand-in's test CA (its certificate goes to src/main/res/raw/sha256, which the app
# trusts) and the server key and certificate for 127.0.0.1 (server.p12, password "changeit").
set -e
cd "$(dirname "$0")"
RAW=../../../src/main/res/raw/sha256
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Dispatch stand-in test CA" \
  -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" \
  -keyout ca.key -out "$RAW"
openssl req -newkey rsa:2048 -nodes -subj "/CN=127.0.0.1" -keyout server.key -out server.csr
printf 'subjectAltName=IP:127.0.0.1,DNS:localhost\nextendedKeyUsage=serverAuth\n' > server.ext
openssl x509 -req -in server.csr -CA "$RAW" -CAkey ca.key -CAcreateserial -days 3650 \
  -extfile server.ext -out server.pem
openssl pkcs12 -export -name server -inkey server.key -in server.pem -certfile "$RAW" \
  -passout pass:changeit -out server.p12
rm -f server.csr server.ext server.pem server.key ca.srl
