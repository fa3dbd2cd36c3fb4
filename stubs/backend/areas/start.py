"""The start path: device info, push token, token refresh, the signed-in user's profile, version check.

Tables: 'devices' rows {identity, userid, mobileinfo, osinfo, appinfo, time};
'users' (owned by the accounts area; this module adds 'push_token' and refreshes 'token'/'tokenlimit');
'app_versions' rows {version, url, desc} (seed/start.json), the last row being the newest;
'encryption_key' (seed/start.json): the key answered to q=code (the help page and DeviceInfoManager.fetchEncryptKey).
"""
import time
import uuid

from server import action, table, find, user_of, now, STORE


@action('mobileinfo')
def mobileinfo(p):
    row = find('devices', identity=p.get('identity', ''))
    if row is None:
        row = {'identity': p.get('identity', '')}
        table('devices').append(row)
    for key in ('userid', 'mobileinfo', 'osinfo', 'appinfo'):
        if key in p:
            row[key] = p[key]
    row['time'] = now()
    return {'code': 0, 'content': 'ok'}


@action('update_push_token')
def update_push_token(p):
    user = user_of(p)
    if user is None:
        return {'code': 1, 'content': '用户不存在'}
    user['push_token'] = p.get('token', '')
    return {'code': 0, 'content': 'ok'}


def _token_ok(user, p):
    return not user.get('token') or user.get('token') == p.get('token')


@action('refresh_token')
def refresh_token(p):
    user = user_of(p)
    if user is None or not _token_ok(user, p):
        return {'code': 1, 'content': '登录信息已失效'}
    # the session keeps its token (requests already under way still carry it); its limit moves on
    if not user.get('token'):
        user['token'] = uuid.uuid4().hex
    user['tokenlimit'] = time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(time.time() + 30 * 24 * 3600))
    return {'code': 0, 'token': user['token'], 'tokenlimit': user['tokenlimit']}


@action('get_t_userinfo')
def get_t_userinfo(p):
    user = user_of(p)
    if user is None:
        return {'code': 1, 'content': '用户不存在'}
    if not _token_ok(user, p):
        return {'code': 2, 'content': '登录信息已失效，请重新登录'}
    info = {k: v for k, v in user.items() if k not in ('password', 'token', 'tokenlimit', 'push_token')}
    return {'code': 0, 'content': info}


@action('check_version')
def check_version(p):
    versions = table('app_versions')
    if not versions:
        return {'code': 1, 'content': '暂无版本信息'}
    return {'code': 0, 'content': versions[-1]}


@action('code')
def encryption_key(p):
    key = STORE.get('encryption_key')
    if not key:
        return {'rescode': 1}
    return {'rescode': 0, 'code': key}
